/*
 * Describes one GraphQL query for Apollo. It carries the query text and its arguments to the
 * server, and turns the JSON response back into an immutable tree of Data, TvShow, Episodes and
 * Item objects. A caller builds the query through Builder or the constructor, which stores the
 * arguments in a Variables object that Apollo reads along with queryDocument and operationId. On
 * response, responseFieldMapper supplies Data.Mapper, which calls the TvShow, Episodes and Item
 * mappers in a chain, each reading the fields listed in its class's static FIELDS array. Each
 * response class also has a marshaller that writes those same FIELDS back out, and it caches its
 * equals-related hash and toString after first use.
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
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.evnevik.tvshow.fragment.Episode;
import net.evnevik.api.request.RequestParam;

/**
 * Holds only the final variables object, so one instance can be executed repeatedly with the same
 * arguments.
 */
public final class TvShowEpisodesQuery implements Query {

    private final TvShowEpisodesQuery.Variables variables;

    /**
     * Shared by every instance's name(); it matches the operation name declared in queryDocument.
     */
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "TvShowEpisodes";
        }
    };

    /**
     * Only id, count and cursor are null-checked because season is a primitive; to leave count or
     * cursor out, pass Input.absent() rather than null, since a null Input fails the check here.
     */
    public TvShowEpisodesQuery(String id, long season, Input<Long> count, Input<String> cursor) {
        Utils.checkNotNull(id, "id == null");
        Utils.checkNotNull(count, "count == null");
        Utils.checkNotNull(cursor, "cursor == null");
        this.variables = new TvShowEpisodesQuery.Variables(id, season, count, cursor);
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public String queryDocument() {
        // The selection here must stay in step with the FIELDS arrays and mappers below, which
        // read tvShow, episodes and items under these exact names and map each item through the
        // Episode fragment. $id and $season are non-null in GraphQL while $count and $cursor may
        // be omitted, which is why only the latter two are passed as Input.
        return "query TvShowEpisodes($id: ID!, $season: Int!, $count: Int, $cursor: String) {\n  tvShow(id: $id) {\n    __typename\n    id\n    episodes(season: $season, count: $count, cursor: $cursor) {\n      __typename\n      items {\n        __typename\n        ...Episode\n      }\n      cursor\n      hasMoreItems\n    }\n  }\n}\nfragment Episode on Episode {\n  __typename\n  id\n  season\n  number\n  name\n  bookmark {\n    __typename\n    position\n    complete\n  }\n}";
    }

    @Override
    public String operationId() {
        // The same identifier is returned for every instance regardless of the variables, since it
        // identifies the operation rather than a particular request.
        return "8987303ef077f6b9616333c844c85773316ad1e5436d98b6e408cece47e713fe";
    }

    @Override
    public Operation.Variables variables() {
        return this.getVariables();
    }

    @Override
    public Object wrapData(Operation.Data data) {
        // Apollo passes back the Data built by responseFieldMapper, so the cast holds; mapData
        // returns it unchanged, so callers receive that Data itself.
        return this.mapData((TvShowEpisodesQuery.Data)data);
    }

    @Override
    public ResponseFieldMapper<TvShowEpisodesQuery.Data> responseFieldMapper() {
        // A fresh mapper is returned on each call, and constructing it also creates the TvShow,
        // Episodes, Item and fragment mappers it delegates to.
        return new TvShowEpisodesQuery.Data.Mapper();
    }

    public TvShowEpisodesQuery.Data mapData(TvShowEpisodesQuery.Data data) {
        return data;
    }

    /**
     * Returns the same object as variables(), but typed as Variables so callers need no cast.
     */
    public TvShowEpisodesQuery.Variables getVariables() {
        return this.variables;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Mutable collector for the four arguments. count and cursor start absent, so they are left
     * out of the request unless a setter is called. season defaults to 0 if setSeason is never
     * called.
     */
    public static final class Builder {
        private String id;
        private long season;
        private Input<Long> count = Input.absent();
        private Input<String> cursor = Input.absent();

        Builder() {
        }

        public Builder setSeason(long season) {
            this.season = season;
            return this;
        }

        /**
         * Wraps the value with Input.optional so a caller can pass a plain Long; the resulting
         * Input decides whether Variables includes count.
         */
        public Builder setCount(Long count) {
            this.count = Input.optional(count);
            return this;
        }

        public Builder setCursor(String cursor) {
            this.cursor = Input.optional(cursor);
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        /**
         * id is the only argument checked here, so build throws when setId was not called, while
         * an unset season silently becomes 0.
         */
        public TvShowEpisodesQuery build() {
            Utils.checkNotNull(this.id, "id == null");
            return new TvShowEpisodesQuery(this.id, this.season, this.count, this.cursor);
        }
    }

    /**
     * Immutable view of the query arguments that Apollo serialises in two ways: valueMap gives a
     * plain key-to-value map, and marshaller writes typed JSON input.
     */
    public static final class Variables extends Operation.Variables {
        /**
         * LinkedHashMap keeps insertion order, so keys come out as id, season, then count and
         * cursor when present; transient keeps the map out of Java serialisation of this object.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap();
        private final String id;
        private final long season;
        private final Input<Long> count;
        private final Input<String> cursor;

        Variables(String id, long season, Input<Long> count, Input<String> cursor) {
            this.id = id;
            this.season = season;
            this.count = count;
            this.cursor = cursor;
            this.valueMap.put("id", id);
            this.valueMap.put("season", season);
            // Optional inputs are only sent when they were set
            if(count.defined) {
                // A defined Input whose value is null still adds the key with a null value, so the
                // server receives an explicit null rather than an omitted variable.
                this.valueMap.put("count", count.value);
            }

            if(cursor.defined) {
                this.valueMap.put("cursor", cursor.value);
            }

        }

        @Override
        public Map<String, Object> valueMap() {
            // Returns a read-only view over the same map, so callers cannot add or remove
            // variables after construction.
            return Collections.unmodifiableMap(this.valueMap);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // id is written as the custom scalar RequestParam.ID, so its JSON form follows
                    // whatever adapter handles that scalar type.
                    writer.writeCustom("id", RequestParam.ID, Variables.this.id);
                    writer.writeLong("season", Long.valueOf(Variables.this.season));
                    // Uses the same defined checks as the constructor, so the written JSON and
                    // valueMap carry the same keys.
                    if(Variables.this.count.defined) {
                        writer.writeLong("count", Variables.this.count.value);
                    }

                    if(Variables.this.cursor.defined) {
                        writer.writeString("cursor", Variables.this.cursor.value);
                    }

                }
            };
        }
    }

    /**
     * Root of the response. tvShow may be null, since FIELDS marks the field optional, so callers
     * of getTvShow must handle null.
     */
    public static class Data implements Operation.Data {
        static final ResponseField[] FIELDS;
        final TvShowEpisodesQuery.TvShow tvShow;
        /**
         * These lazy caches are volatile so a value written by one thread is visible to others;
         * because the inputs are final, a race only means the same value is computed twice.
         */
        private volatile String toStringCache;
        private volatile int hashCodeCache;
        private volatile boolean hashCodeComputed;

        public Data(TvShowEpisodesQuery.TvShow tvShow) {
            this.tvShow = tvShow;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // Passes null rather than a marshaller when tvShow is null, so a missing show
                    // is written back as a JSON null.
                    writer.writeObject(Data.FIELDS[0], Data.this.tvShow != null?Data.this.tvShow.marshaller():null);
                }
            };
        }

        public TvShowEpisodesQuery.TvShow getTvShow() {
            return this.tvShow;
        }

        public String toString() {
            if(this.toStringCache == null) {
                this.toStringCache = "Data{tvShow=" + this.tvShow + "}";
            }

            return this.toStringCache;
        }

        public boolean equals(Object o) {
            if(o == this) {
                return true;
            } else if(o instanceof TvShowEpisodesQuery.Data) {
                TvShowEpisodesQuery.Data that = (TvShowEpisodesQuery.Data)o;
                return this.tvShow == null?that.tvShow == null:this.tvShow.equals(that.tvShow);
            } else {
                return false;
            }
        }

        public int hashCode() {
            // Worked example with tvShow null: h = 1 * 1000003 = 1000003, then 1000003 ^ 0 =
            // 1000003, which is cached and returned on later calls. The flag, not hashCodeCache ==
            // 0, marks the cache as filled, so a genuine hash of 0 is still cached.
            if(!this.hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= this.tvShow == null?0:this.tvShow.hashCode();
                this.hashCodeCache = h;
                this.hashCodeComputed = true;
            }

            return this.hashCodeCache;
        }

        static {
            // Single entry describing tvShow. Its argument map binds the id argument to the $id
            // variable rather than a literal, and the true flag marks the field optional, matching
            // the null handling in equals, hashCode and the marshaller.
            FIELDS = new ResponseField[]{ResponseField.forObject("tvShow", "tvShow", (new UnmodifiableMapBuilder(1)).put("id", (new UnmodifiableMapBuilder(2)).put("kind", "Variable").put("variableName", "id").build()).build(), true, Collections.emptyList())};
        }

        public static final class Mapper implements ResponseFieldMapper<TvShowEpisodesQuery.Data> {
            /**
             * Created once per Data.Mapper and reused for every nested read.
             */
            final TvShowEpisodesQuery.TvShow.Mapper tvShowFieldMapper = new TvShowEpisodesQuery.TvShow.Mapper();

            public Mapper() {
            }

            @Override
            public TvShowEpisodesQuery.Data map(ResponseReader reader) {
                // readObject calls the inner reader with a reader scoped to the tvShow object;
                // when the response holds null for tvShow, the result here is null and Data is
                // built with it.
                TvShowEpisodesQuery.TvShow tvShow = reader.readObject(TvShowEpisodesQuery.Data.FIELDS[0], new ResponseReader.ObjectReader<TvShowEpisodesQuery.TvShow>() {
                    @Override
                    public TvShowEpisodesQuery.TvShow read(ResponseReader reader) {
                        return TvShowEpisodesQuery.Data.Mapper.this.tvShowFieldMapper.map(reader);
                    }
                });
                return new TvShowEpisodesQuery.Data(tvShow);
            }
        }
    }

    /**
     * Show returned by the query. Unlike Data, every field is required, and the constructor throws
     * when __typename, id or episodes is null.
     */
    public static class TvShow {
        static final ResponseField[] FIELDS;
        final String typename;
        final String id;
        final TvShowEpisodesQuery.Episodes episodes;
        private volatile String toStringCache;
        private volatile int hashCodeCache;
        private volatile boolean hashCodeComputed;

        public TvShow(String typename, String id, TvShowEpisodesQuery.Episodes episodes) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.id = Utils.checkNotNull(id, "id == null");
            this.episodes = Utils.checkNotNull(episodes, "episodes == null");
        }

        public TvShowEpisodesQuery.Episodes getEpisodes() {
            return this.episodes;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(TvShow.FIELDS[0], TvShow.this.typename);
                    // The cast relies on FIELDS[1] having been built with forCustomType in the
                    // static block; reordering FIELDS would break this and the matching read in
                    // Mapper.
                    writer.writeCustom((ResponseField.CustomTypeField)TvShow.FIELDS[1], TvShow.this.id);
                    writer.writeObject(TvShow.FIELDS[2], TvShow.this.episodes.marshaller());
                }
            };
        }

        public String toString() {
            if(this.toStringCache == null) {
                this.toStringCache = "TvShow{__typename=" + this.typename + ", " + "id=" + this.id + ", " + "episodes=" + this.episodes + "}";
            }

            return this.toStringCache;
        }

        public boolean equals(Object o) {
            if(o == this) {
                return true;
            } else if(o instanceof TvShowEpisodesQuery.TvShow) {
                TvShowEpisodesQuery.TvShow that = (TvShowEpisodesQuery.TvShow)o;
                // Compares fields without null guards, which the constructor's checks allow since
                // none of them can be null.
                return this.typename.equals(that.typename) && this.id.equals(that.id) && this.episodes.equals(that.episodes);
            } else {
                return false;
            }
        }

        public int hashCode() {
            if(!this.hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= this.typename.hashCode();
                h *= 1000003;
                h ^= this.id.hashCode();
                h *= 1000003;
                h ^= this.episodes.hashCode();
                this.hashCodeCache = h;
                this.hashCodeComputed = true;
            }

            return this.hashCodeCache;
        }

        static {
            // Index order here is what the marshaller and Mapper use: 0 is __typename, 1 is the id
            // custom scalar, and 2 is episodes. The season, count and cursor arguments of episodes
            // are bound to the query variables of the same names.
            FIELDS = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forCustomType("id", "id", null, false, RequestParam.ID, Collections.emptyList()), ResponseField.forObject("episodes", "episodes", (new UnmodifiableMapBuilder(3)).put("season", (new UnmodifiableMapBuilder(2)).put("kind", "Variable").put("variableName", "season").build()).put("count", (new UnmodifiableMapBuilder(2)).put("kind", "Variable").put("variableName", "count").build()).put("cursor", (new UnmodifiableMapBuilder(2)).put("kind", "Variable").put("variableName", "cursor").build()).build(), false, Collections.emptyList())};
        }

        public static final class Mapper implements ResponseFieldMapper<TvShowEpisodesQuery.TvShow> {
            final TvShowEpisodesQuery.Episodes.Mapper episodesFieldMapper = new TvShowEpisodesQuery.Episodes.Mapper();

            public Mapper() {
            }

            @Override
            public TvShowEpisodesQuery.TvShow map(ResponseReader reader) {
                String __typename = reader.readString(TvShowEpisodesQuery.TvShow.FIELDS[0]);
                String id = reader.readCustomType((ResponseField.CustomTypeField)TvShowEpisodesQuery.TvShow.FIELDS[1]);
                TvShowEpisodesQuery.Episodes episodes = reader.readObject(TvShowEpisodesQuery.TvShow.FIELDS[2], new ResponseReader.ObjectReader<TvShowEpisodesQuery.Episodes>() {
                    @Override
                    public TvShowEpisodesQuery.Episodes read(ResponseReader reader) {
                        return TvShow.Mapper.this.episodesFieldMapper.map(reader);
                    }
                });
                // A null read for any of the three required fields surfaces here as a failure from
                // the constructor's null checks.
                return new TvShowEpisodesQuery.TvShow(__typename, id, episodes);
            }
        }
    }

    /**
     * One page of episodes: the items list, the cursor string and the hasMoreItems flag as the
     * server sent them, all required and checked in the constructor.
     */
    public static class Episodes {
        static final ResponseField[] FIELDS;
        final String typename;
        final List<TvShowEpisodesQuery.Item> items;
        final String cursor;
        final boolean hasMoreItems;
        private volatile String toStringCache;
        private volatile int hashCodeCache;
        private volatile boolean hashCodeComputed;

        public Episodes(String typename, List<TvShowEpisodesQuery.Item> items, String cursor, boolean hasMoreItems) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.items = Utils.checkNotNull(items, "items == null");
            this.cursor = Utils.checkNotNull(cursor, "cursor == null");
            this.hasMoreItems = hasMoreItems;
        }

        public List<TvShowEpisodesQuery.Item> getItems() {
            return this.items;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(Episodes.FIELDS[0], Episodes.this.typename);
                    // Each element is written as a nested object through its own Item marshaller;
                    // the cast assumes the list holds only Item instances, as Mapper produces.
                    writer.writeList(Episodes.FIELDS[1], Episodes.this.items, new ResponseWriter.ListWriter() {
                        @Override
                        public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
                            for (Object item : items) listItemWriter.writeObject(((TvShowEpisodesQuery.Item)item).marshaller());
                        }
                    });
                    writer.writeString(Episodes.FIELDS[2], Episodes.this.cursor);
                    writer.writeBoolean(Episodes.FIELDS[3], Boolean.valueOf(Episodes.this.hasMoreItems));
                }
            };
        }

        public String toString() {
            if(this.toStringCache == null) {
                this.toStringCache = "Episodes{__typename=" + this.typename + ", " + "items=" + this.items + ", " + "cursor=" + this.cursor + ", " + "hasMoreItems=" + this.hasMoreItems + "}";
            }

            return this.toStringCache;
        }

        public boolean equals(Object o) {
            if(o == this) {
                return true;
            } else if(o instanceof TvShowEpisodesQuery.Episodes) {
                TvShowEpisodesQuery.Episodes that = (TvShowEpisodesQuery.Episodes)o;
                return this.typename.equals(that.typename) && this.items.equals(that.items) && this.cursor.equals(that.cursor) && this.hasMoreItems == that.hasMoreItems;
            } else {
                return false;
            }
        }

        /**
         * Boolean.valueOf(...).hashCode() gives 1231 for true and 1237 for false, so pages that
         * differ only in hasMoreItems still hash differently.
         */
        public int hashCode() {
            if(!this.hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= this.typename.hashCode();
                h *= 1000003;
                h ^= this.items.hashCode();
                h *= 1000003;
                h ^= this.cursor.hashCode();
                h *= 1000003;
                h ^= Boolean.valueOf(this.hasMoreItems).hashCode();
                this.hashCodeCache = h;
                this.hashCodeComputed = true;
            }

            return this.hashCodeCache;
        }

        static {
            FIELDS = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forList("items", "items", null, false, Collections.emptyList()), ResponseField.forString("cursor", "cursor", null, false, Collections.emptyList()), ResponseField.forBoolean("hasMoreItems", "hasMoreItems", null, false, Collections.emptyList())};
        }

        public static final class Mapper implements ResponseFieldMapper<TvShowEpisodesQuery.Episodes> {
            final TvShowEpisodesQuery.Item.Mapper itemFieldMapper = new TvShowEpisodesQuery.Item.Mapper();

            public Mapper() {
            }

            @Override
            public TvShowEpisodesQuery.Episodes map(ResponseReader reader) {
                String __typename = reader.readString(TvShowEpisodesQuery.Episodes.FIELDS[0]);
                // Each list element is read as an object and mapped to an Item by the shared
                // itemFieldMapper, keeping the response order.
                List items = reader.readList(TvShowEpisodesQuery.Episodes.FIELDS[1], new ResponseReader.ListReader<TvShowEpisodesQuery.Item>() {
                    @Override
                    public TvShowEpisodesQuery.Item read(ResponseReader.ListItemReader listItemReader) {
                        return listItemReader.readObject(new ResponseReader.ObjectReader<TvShowEpisodesQuery.Item>() {
                            @Override
                            public TvShowEpisodesQuery.Item read(ResponseReader reader) {
                                return Episodes.Mapper.this.itemFieldMapper.map(reader);
                            }
                        });
                    }
                });
                String cursor = reader.readString(TvShowEpisodesQuery.Episodes.FIELDS[2]);
                // booleanValue() unboxes, so a null hasMoreItems in the response would throw here
                // before the constructor is reached.
                boolean hasMoreItems = reader.readBoolean(TvShowEpisodesQuery.Episodes.FIELDS[3]).booleanValue();
                return new TvShowEpisodesQuery.Episodes(__typename, items, cursor, hasMoreItems);
            }
        }
    }

    /**
     * Wrapper for one episode entry. It keeps only __typename directly and holds the Episode
     * fragment's data in Fragments.
     */
    public static class Item {
        static final ResponseField[] FIELDS;
        final String typename;
        final TvShowEpisodesQuery.Item.Fragments fragments;
        private volatile String toStringCache;
        private volatile int hashCodeCache;
        private volatile boolean hashCodeComputed;

        public Item(String typename, TvShowEpisodesQuery.Item.Fragments fragments) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public TvShowEpisodesQuery.Item.Fragments getFragments() {
            return this.fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(Item.FIELDS[0], Item.this.typename);
                    // Fragment fields go through the same writer instead of a nested object, so
                    // they land beside __typename, mirroring the ...Episode spread in the query.
                    Item.this.fragments.marshaller().marshal(writer);
                }
            };
        }

        public String toString() {
            if(this.toStringCache == null) {
                this.toStringCache = "Item{__typename=" + this.typename + ", " + "fragments=" + this.fragments + "}";
            }

            return this.toStringCache;
        }

        public boolean equals(Object o) {
            if(o == this) {
                return true;
            } else if(o instanceof TvShowEpisodesQuery.Item) {
                TvShowEpisodesQuery.Item that = (TvShowEpisodesQuery.Item)o;
                return this.typename.equals(that.typename) && this.fragments.equals(that.fragments);
            } else {
                return false;
            }
        }

        public int hashCode() {
            if(!this.hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= this.typename.hashCode();
                h *= 1000003;
                h ^= this.fragments.hashCode();
                this.hashCodeCache = h;
                this.hashCodeComputed = true;
            }

            return this.hashCodeCache;
        }

        static {
            // FIELDS[1] is a fragment condition, not a real JSON key. Its type list tells the
            // reader which __typename values the Episode spread applies to.
            FIELDS = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forFragment("__typename", "__typename", Arrays.asList(new String[]{"Episode"}))};
        }

        public static final class Mapper implements ResponseFieldMapper<TvShowEpisodesQuery.Item> {
            final TvShowEpisodesQuery.Item.Fragments.FragmentsMapper fragmentsFieldMapper = new TvShowEpisodesQuery.Item.Fragments.FragmentsMapper();

            public Mapper() {
            }

            @Override
            public TvShowEpisodesQuery.Item map(ResponseReader reader) {
                String __typename = reader.readString(TvShowEpisodesQuery.Item.FIELDS[0]);
                // readConditional hands the item's __typename to the callback as conditionalType,
                // which FragmentsMapper uses to decide whether to read the Episode fragment.
                TvShowEpisodesQuery.Item.Fragments fragments = reader.readConditional(TvShowEpisodesQuery.Item.FIELDS[1], new ResponseReader.ConditionalTypeReader<TvShowEpisodesQuery.Item.Fragments>() {
                    @Override
                    public TvShowEpisodesQuery.Item.Fragments read(String conditionalType, ResponseReader reader) {
                        return Item.Mapper.this.fragmentsFieldMapper.map(reader, conditionalType);
                    }
                });
                return new TvShowEpisodesQuery.Item(__typename, fragments);
            }
        }

        /**
         * Holds the data of the fragment spread on Item, here only Episode, which the constructor
         * requires to be non-null.
         */
        public static class Fragments {
            final Episode episode;
            private volatile String toStringCache;
            private volatile int hashCodeCache;
            private volatile boolean hashCodeComputed;

            public Fragments(Episode episode) {
                this.episode = Utils.checkNotNull(episode, "episode == null");
            }

            public Episode getEpisode() {
                return this.episode;
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        Episode $episode = Fragments.this.episode;
                        if($episode != null) {
                            $episode.marshaller().marshal(writer);
                        }

                    }
                };
            }

            public String toString() {
                if(this.toStringCache == null) {
                    this.toStringCache = "Fragments{episode=" + this.episode + "}";
                }

                return this.toStringCache;
            }

            public boolean equals(Object o) {
                if(o == this) {
                    return true;
                } else if(o instanceof TvShowEpisodesQuery.Item.Fragments) {
                    TvShowEpisodesQuery.Item.Fragments that = (TvShowEpisodesQuery.Item.Fragments)o;
                    return this.episode.equals(that.episode);
                } else {
                    return false;
                }
            }

            public int hashCode() {
                if(!this.hashCodeComputed) {
                    int h = 1;
                    h *= 1000003;
                    h ^= this.episode.hashCode();
                    this.hashCodeCache = h;
                    this.hashCodeComputed = true;
                }

                return this.hashCodeCache;
            }

            public static final class FragmentsMapper {
                /**
                 * Reused for every item that the enclosing Item.Mapper reads.
                 */
                final Episode.Mapper episodeFieldMapper = new Episode.Mapper();

                public FragmentsMapper() {
                }

                // The Episode fragment is only read when the concrete response type matches it
                public TvShowEpisodesQuery.Item.Fragments map(ResponseReader reader, String conditionalType) {
                    Episode episode = null;
                    // For a conditionalType not in Episode.possibleTypes, episode stays null and
                    // the check on the next line throws, so building Fragments fails for that
                    // item.
                    if(Episode.possibleTypes.contains(conditionalType)) {
                        episode = this.episodeFieldMapper.map(reader);
                    }

                    return new TvShowEpisodesQuery.Item.Fragments(Utils.checkNotNull(episode, "episode == null"));
                }
            }
        }
    }
}
