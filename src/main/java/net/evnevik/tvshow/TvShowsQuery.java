/*
 * Fetches one page of shows through the allTvShows field and parses it into Data, AllTvShows and a
 * list of Item, each Item wrapping a TvShowFragment. The three optional inputs travel as Apollo
 * Input values from Builder through the constructor into Variables. Variables keeps only the
 * defined ones, both in valueMap() and in what its marshaller writes. On the response, Data.Mapper
 * hands allTvShows to AllTvShows.Mapper, which reads __typename, then the items list one object at
 * a time through Item.Mapper, then endCursor and hasNextPage. To read the next page, a caller
 * passes this page's endCursor as after, with the same sort and genreId: for example after("c1")
 * when endCursor was "c1" and hasNextPage is true.
 */
package net.evnevik.tvshow;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.evnevik.api.request.RequestParam;
import net.evnevik.tvshow.fragment.TvShowFragment;

/**
 * One page of shows in the given sort order, of one genre or of all, starting after the given
 * cursor. The home screen's rows reuse its AllTvShows and Item.
 */
public final class TvShowsQuery implements Query<TvShowsQuery.Data, TvShowsQuery.Data, TvShowsQuery.Variables> {
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "TvShows";
        }
    };
    private final TvShowsQuery.Variables variables;

    /**
     * Absent inputs are left out of the request; the server then uses its own defaults.
     */
    public TvShowsQuery(Input<String> sort, Input<String> genreId, Input<String> after) {
        // These checks reject a null Input object, not a null value: Input.absent() passes and
        // leaves the variable out.
        Utils.checkNotNull(sort, "sort == null");
        Utils.checkNotNull(genreId, "genreId == null");
        Utils.checkNotNull(after, "after == null");
        this.variables = new TvShowsQuery.Variables(sort, genreId, after);
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public String queryDocument() {
        // Each variable is declared nullable (no !), which is what lets Variables omit any of
        // them. The TvShowFragment definition is appended because the items selection spreads it.
        return "query TvShows($sort: String, $genreId: ID, $after: String) {\n  allTvShows(sort: $sort, genreId: $genreId, after: $after) {\n    __typename\n    items {\n      __typename\n      ...TvShowFragment\n    }\n    endCursor\n    hasNextPage\n  }\n}\n"
                + TvShowFragment.FRAGMENT_DEFINITION;
    }

    @Override
    public String operationId() {
        return "f6de155fca72eb32ae5efa900494aa8e227d2b8e619e71a20b36a672fee04f29";
    }

    @Override
    public TvShowsQuery.Variables variables() {
        return this.variables;
    }

    @Override
    public TvShowsQuery.Data wrapData(TvShowsQuery.Data data) {
        return data;
    }

    @Override
    public ResponseFieldMapper<TvShowsQuery.Data> responseFieldMapper() {
        return new Data.Mapper();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Every input starts absent, so builder().build() writes none of the three variables.
         */
        private Input<String> sort = Input.absent();
        private Input<String> genreId = Input.absent();
        private Input<String> after = Input.absent();

        Builder() {
        }

        // A null argument, here and below, leaves the input absent.
        public Builder sort(String sort) {
            // Calling a setter again replaces the earlier value; sort(null) after sort("x") makes
            // sort absent again.
            this.sort = Input.optional(sort);
            return this;
        }

        public Builder genreId(String genreId) {
            this.genreId = Input.optional(genreId);
            return this;
        }

        public Builder after(String after) {
            this.after = Input.optional(after);
            return this;
        }

        /**
         * build() passes the builder's current Inputs, so one builder can produce several queries,
         * for example reusing sort and genreId while only after changes between pages.
         */
        public TvShowsQuery build() {
            return new TvShowsQuery(this.sort, this.genreId, this.after);
        }
    }

    public static final class Variables extends Operation.Variables {
        /**
         * Filled once in the constructor, in the order sort, genreId, after, since LinkedHashMap
         * keeps insertion order.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();
        private final Input<String> sort;
        private final Input<String> genreId;
        private final Input<String> after;

        Variables(Input<String> sort, Input<String> genreId, Input<String> after) {
            this.sort = sort;
            this.genreId = genreId;
            this.after = after;
            // An input that is defined with a null value still enters the map, as null, and is
            // handed to the writer below; only an absent input is left out. Builder never produces
            // that case, since Input.optional turns null into absent.
            if (sort.defined) {
                this.valueMap.put("sort", sort.value);
            }
            if (genreId.defined) {
                this.valueMap.put("genreId", genreId.value);
            }
            if (after.defined) {
                this.valueMap.put("after", after.value);
            }
        }

        @Override
        public Map<String, Object> valueMap() {
            // A read-only view over the map, so callers cannot add or drop variables after
            // construction.
            return Collections.unmodifiableMap(this.valueMap);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // The marshaller checks defined again rather than reading valueMap, so both
                    // places must keep the same rule for which inputs are sent.
                    if (sort.defined) {
                        writer.writeString("sort", sort.value);
                    }
                    if (genreId.defined) {
                        // genreId goes through RequestParam.ID to match its ID type in the
                        // document, while sort and after are written as plain strings.
                        writer.writeCustom("genreId", RequestParam.ID, genreId.value);
                    }
                    if (after.defined) {
                        writer.writeString("after", after.value);
                    }
                }
            };
        }
    }

    public static class Data implements Operation.Data {
        /**
         * allTvShows is non-nullable, and each of its three arguments is bound to the variable of
         * the same name. An argument whose variable was left out is then not supplied at all.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forObject("allTvShows", "allTvShows", new UnmodifiableMapBuilder<String, Object>(3)
                        .put("sort", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "sort").build())
                        .put("genreId", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "genreId").build())
                        .put("after", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "after").build())
                        .build(), false, Collections.emptyList())};
        final AllTvShows allTvShows;

        public Data(AllTvShows allTvShows) {
            // A response without allTvShows throws here, so mapping the whole query fails.
            this.allTvShows = Utils.checkNotNull(allTvShows, "allTvShows == null");
        }

        public AllTvShows getAllTvShows() {
            return this.allTvShows;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeObject(FIELDS[0], allTvShows.marshaller());
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<Data> {
            final AllTvShows.Mapper allTvShowsFieldMapper = new AllTvShows.Mapper();

            @Override
            public Data map(ResponseReader reader) {
                return new Data(reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<AllTvShows>() {
                    @Override
                    public AllTvShows read(ResponseReader reader) {
                        return allTvShowsFieldMapper.map(reader);
                    }
                }));
            }
        }
    }

    /**
     * One page: its shows, the cursor after its last show and whether more shows follow.
     */
    public static class AllTvShows {
        /**
         * items and hasNextPage are required and endCursor may be null. This order is also the
         * order in which the marshaller writes and the mapper reads.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forList("items", "items", null, false, Collections.emptyList()),
                ResponseField.forString("endCursor", "endCursor", null, true, Collections.emptyList()),
                ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, Collections.emptyList())};
        final String typename;
        final List<Item> items;
        final String endCursor;
        final boolean hasNextPage;

        public AllTvShows(String typename, List<Item> items, String endCursor, boolean hasNextPage) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.items = Utils.checkNotNull(items, "items == null");
            // endCursor is left unchecked because its field is nullable. Passing a null endCursor
            // to Builder.after leaves after absent, so that query asks for the first page again
            // instead of the next one.
            this.endCursor = endCursor;
            this.hasNextPage = hasNextPage;
        }

        public String getTypename() {
            return this.typename;
        }

        public List<Item> getItems() {
            return this.items;
        }

        public String getEndCursor() {
            return this.endCursor;
        }

        public boolean hasNextPage() {
            return this.hasNextPage;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(AllTvShows.FIELDS[0], typename);
                    writer.writeList(AllTvShows.FIELDS[1], items, new ResponseWriter.ListWriter<Item>() {
                        @Override
                        public void write(List<Item> items, ResponseWriter.ListItemWriter listItemWriter) {
                            // Items are written in list order, each as a nested object produced by
                            // its own marshaller.
                            for (Item item : items) {
                                listItemWriter.writeObject(item.marshaller());
                            }
                        }
                    });
                    writer.writeString(AllTvShows.FIELDS[2], endCursor);
                    writer.writeBoolean(AllTvShows.FIELDS[3], hasNextPage);
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<AllTvShows> {
            final Item.Mapper itemFieldMapper = new Item.Mapper();

            @Override
            public AllTvShows map(ResponseReader reader) {
                String typename = reader.readString(AllTvShows.FIELDS[0]);
                // readList calls this reader once per element, in order, and Item.Mapper reads
                // each element as an object, so the list keeps the server's order.
                List<Item> items = reader.readList(AllTvShows.FIELDS[1], new ResponseReader.ListReader<Item>() {
                    @Override
                    public Item read(ResponseReader.ListItemReader listItemReader) {
                        return listItemReader.readObject(new ResponseReader.ObjectReader<Item>() {
                            @Override
                            public Item read(ResponseReader reader) {
                                return itemFieldMapper.map(reader);
                            }
                        });
                    }
                });
                String endCursor = reader.readString(AllTvShows.FIELDS[2]);
                return new AllTvShows(typename, items, endCursor, reader.readBoolean(AllTvShows.FIELDS[3]));
            }
        }
    }

    public static class Item {
        /**
         * As in the single-show query, the fragment entry reuses the __typename key, so the reader
         * receives the item's type name when deciding whether TvShowFragment applies.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forFragment("__typename", "__typename", TvShowFragment.possibleTypes)};
        final String typename;
        final Fragments fragments;

        public Item(String typename, Fragments fragments) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public Fragments getFragments() {
            return this.fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(Item.FIELDS[0], typename);
                    // Writes __typename, then the fragment's own fields into the same item object.
                    fragments.tvShow.marshaller().marshal(writer);
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<Item> {
            final TvShowFragment.Mapper tvShowFieldMapper = new TvShowFragment.Mapper();

            @Override
            public Item map(ResponseReader reader) {
                String typename = reader.readString(Item.FIELDS[0]);
                TvShowFragment tvShow = reader.readConditional(Item.FIELDS[1], new ResponseReader.ConditionalTypeReader<TvShowFragment>() {
                    @Override
                    public TvShowFragment read(String conditionalType, ResponseReader reader) {
                        // An item whose type name is not in TvShowFragment.possibleTypes yields
                        // null, which the Fragments constructor rejects. This fails the whole page
                        // rather than skipping that item.
                        return TvShowFragment.possibleTypes.contains(conditionalType) ? tvShowFieldMapper.map(reader) : null;
                    }
                });
                return new Item(typename, new Fragments(tvShow));
            }
        }

        public static class Fragments {
            final TvShowFragment tvShow;

            public Fragments(TvShowFragment tvShow) {
                this.tvShow = Utils.checkNotNull(tvShow, "tvShow == null");
            }

            public TvShowFragment getTvShow() {
                return this.tvShow;
            }
        }
    }
}
