/*
 * Describes the home-screen GraphQL query and turns its JSON response into typed objects.
 * Data.Mapper reads three aliased fields of the same allTvShows root. Latest is read by
 * Latest.Mapper, which calls LatestItem.Mapper for each list element. popular and newlyAdded both
 * go through one shared TvShowsQuery.AllTvShows.Mapper. The marshallers walk the same tree back
 * into a ResponseWriter. Each level's static FIELDS array is the shared schema that both
 * directions index into, so its order and keys must match the aliases and selections in
 * queryDocument().
 */
package net.evnevik.tvshow;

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
import java.util.Collections;
import java.util.List;
import net.evnevik.tvshow.fragment.LatestTvShow;
import net.evnevik.tvshow.fragment.TvShowFragment;

/**
 * The home screen's three rows: the first page of shows by latest episode, by popularity and by
 * date added (the sort orders of ListingViewModel). The last two are TvShowsQuery pages.
 */
public final class HomeQuery implements Query<HomeQuery.Data, HomeQuery.Data, Operation.Variables> {
    /**
     * Kept in one static instance; the returned name is the one the query document declares after
     * the keyword query.
     */
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "Home";
        }
    };

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public String queryDocument() {
        // The three fields differ only in alias and sort argument, and the aliases are the
        // response keys Data.FIELDS reads. The TvShowPage fragment is defined inline. The two
        // appended definitions are needed because the document spreads LatestTvShow and
        // TvShowFragment. The server cannot resolve those spreads without their definitions in the
        // same text.
        return "query Home {\n  latest: allTvShows(sort: \"-latest_episode,name,id\") {\n    items {\n      __typename\n      ...LatestTvShow\n    }\n  }\n  popular: allTvShows(sort: \"-likes,-views,name,id\") {\n    ...TvShowPage\n  }\n  newlyAdded: allTvShows(sort: \"-created_at,-id\") {\n    ...TvShowPage\n  }\n}\nfragment TvShowPage on TvShowPage {\n  __typename\n  items {\n    __typename\n    ...TvShowFragment\n  }\n  endCursor\n  hasNextPage\n}\n"
                + LatestTvShow.FRAGMENT_DEFINITION + "\n" + TvShowFragment.FRAGMENT_DEFINITION;
    }

    @Override
    public String operationId() {
        // Fixed identifier kept alongside the document text; it is changed together with
        // queryDocument() so both describe the same operation.
        return "84c7d879e80ac0977bfc1bce44221bb9a5db8c5763581db4fbbcf1b258fcc68a";
    }

    @Override
    public Operation.Variables variables() {
        // The sorts are literals inside the document, so the query sends no variables.
        return Operation.EMPTY_VARIABLES;
    }

    @Override
    public HomeQuery.Data wrapData(HomeQuery.Data data) {
        // The response type and the wrapped type are the same class, so no conversion happens.
        return data;
    }

    @Override
    public ResponseFieldMapper<HomeQuery.Data> responseFieldMapper() {
        return new Data.Mapper();
    }

    public static class Data implements Operation.Data {
        /**
         * Each argument map repeats the sort literal from queryDocument(). A sort edited in one
         * place and not the other leaves the field description out of step with the request. The
         * marshaller and mapper address entries by index, so 0 is latest, 1 is popular and 2 is
         * newlyAdded.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forObject("latest", "allTvShows", new UnmodifiableMapBuilder<String, Object>(1).put("sort", "-latest_episode,name,id").build(), false, Collections.emptyList()),
                ResponseField.forObject("popular", "allTvShows", new UnmodifiableMapBuilder<String, Object>(1).put("sort", "-likes,-views,name,id").build(), false, Collections.emptyList()),
                ResponseField.forObject("newlyAdded", "allTvShows", new UnmodifiableMapBuilder<String, Object>(1).put("sort", "-created_at,-id").build(), false, Collections.emptyList())};
        final Latest latest;
        final TvShowsQuery.AllTvShows popular;
        final TvShowsQuery.AllTvShows newlyAdded;

        public Data(Latest latest, TvShowsQuery.AllTvShows popular, TvShowsQuery.AllTvShows newlyAdded) {
            // All three rows are non-optional, so a response missing any of them fails here
            // instead of producing a half-filled Data.
            this.latest = Utils.checkNotNull(latest, "latest == null");
            this.popular = Utils.checkNotNull(popular, "popular == null");
            this.newlyAdded = Utils.checkNotNull(newlyAdded, "newlyAdded == null");
        }

        public Latest getLatest() {
            return this.latest;
        }

        public TvShowsQuery.AllTvShows getPopular() {
            return this.popular;
        }

        public TvShowsQuery.AllTvShows getNewlyAdded() {
            return this.newlyAdded;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // Writes in FIELDS order, delegating each nested object to its own marshaller.
                    writer.writeObject(FIELDS[0], latest.marshaller());
                    writer.writeObject(FIELDS[1], popular.marshaller());
                    writer.writeObject(FIELDS[2], newlyAdded.marshaller());
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<Data> {
            final Latest.Mapper latestFieldMapper = new Latest.Mapper();
            /**
             * One instance serves both popular and newlyAdded, because both fields select the same
             * TvShowPage fragment and so have the same shape.
             */
            final TvShowsQuery.AllTvShows.Mapper pageFieldMapper = new TvShowsQuery.AllTvShows.Mapper();

            @Override
            public Data map(ResponseReader reader) {
                Latest latest = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<Latest>() {
                    @Override
                    public Latest read(ResponseReader reader) {
                        return latestFieldMapper.map(reader);
                    }
                });
                // Built once and passed to readObject twice, for FIELDS[1] and then FIELDS[2].
                ResponseReader.ObjectReader<TvShowsQuery.AllTvShows> pageReader = new ResponseReader.ObjectReader<TvShowsQuery.AllTvShows>() {
                    @Override
                    public TvShowsQuery.AllTvShows read(ResponseReader reader) {
                        return pageFieldMapper.map(reader);
                    }
                };
                TvShowsQuery.AllTvShows popular = reader.readObject(FIELDS[1], pageReader);
                return new Data(latest, popular, reader.readObject(FIELDS[2], pageReader));
            }
        }
    }

    public static class Latest {
        /**
         * Only items is described, matching the latest selection, which asks for no __typename or
         * paging fields on this wrapper.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forList("items", "items", null, false, Collections.emptyList())};
        final List<LatestItem> items;

        public Latest(List<LatestItem> items) {
            this.items = Utils.checkNotNull(items, "items == null");
        }

        public List<LatestItem> getItems() {
            return this.items;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // Items are written in list order, each through its own marshaller, so a round
                    // trip keeps the order of the latest row.
                    writer.writeList(Latest.FIELDS[0], items, new ResponseWriter.ListWriter<LatestItem>() {
                        @Override
                        public void write(List<LatestItem> items, ResponseWriter.ListItemWriter listItemWriter) {
                            for (LatestItem item : items) {
                                listItemWriter.writeObject(item.marshaller());
                            }
                        }
                    });
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<Latest> {
            final LatestItem.Mapper itemFieldMapper = new LatestItem.Mapper();

            @Override
            public Latest map(ResponseReader reader) {
                // The single itemFieldMapper is reused for every element of the list.
                return new Latest(reader.readList(Latest.FIELDS[0], new ResponseReader.ListReader<LatestItem>() {
                    @Override
                    public LatestItem read(ResponseReader.ListItemReader listItemReader) {
                        return listItemReader.readObject(new ResponseReader.ObjectReader<LatestItem>() {
                            @Override
                            public LatestItem read(ResponseReader reader) {
                                return itemFieldMapper.map(reader);
                            }
                        });
                    }
                }));
            }
        }
    }

    public static class LatestItem {
        /**
         * Both entries use the response key __typename. The first reads it as a string. The second
         * uses it to decide whether the LatestTvShow fragment applies, by checking it against
         * LatestTvShow.possibleTypes.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forFragment("__typename", "__typename", LatestTvShow.possibleTypes)};
        final String typename;
        final Fragments fragments;

        public LatestItem(String typename, Fragments fragments) {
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
                    writer.writeString(LatestItem.FIELDS[0], typename);
                    // The fragment's marshaller writes onto the same writer, so its fields land
                    // flat inside the item object beside __typename, as the spread ...LatestTvShow
                    // does in the response.
                    fragments.latestTvShow.marshaller().marshal(writer);
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<LatestItem> {
            final LatestTvShow.Mapper latestTvShowFieldMapper = new LatestTvShow.Mapper();

            @Override
            public LatestItem map(ResponseReader reader) {
                String typename = reader.readString(LatestItem.FIELDS[0]);
                LatestTvShow latestTvShow = reader.readConditional(LatestItem.FIELDS[1], new ResponseReader.ConditionalTypeReader<LatestTvShow>() {
                    @Override
                    public LatestTvShow read(String conditionalType, ResponseReader reader) {
                        // For a type name outside possibleTypes this returns null. The Fragments
                        // constructor then rejects that null, so mapping fails instead of yielding
                        // an item without show data.
                        return LatestTvShow.possibleTypes.contains(conditionalType) ? latestTvShowFieldMapper.map(reader) : null;
                    }
                });
                return new LatestItem(typename, new Fragments(latestTvShow));
            }
        }

        public static class Fragments {
            final LatestTvShow latestTvShow;

            public Fragments(LatestTvShow latestTvShow) {
                this.latestTvShow = Utils.checkNotNull(latestTvShow, "latestTvShow == null");
            }

            public LatestTvShow getLatestTvShow() {
                return this.latestTvShow;
            }
        }
    }
}
