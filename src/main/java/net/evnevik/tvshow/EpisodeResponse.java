/*
 * Asks for one episode by id and maps the reply through Data, then Episode (the result wrapper),
 * then Item, whose flattened fields form a model Episode. Unlike the list queries, the single
 * variable is required, always sent, and written as the ID custom type. The two outer levels are
 * nullable, so their constructors and marshallers accept null. Only the innermost Item insists on
 * both its __typename and its model episode.
 */
package net.evnevik.tvshow;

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
import java.util.Map;
import net.evnevik.api.request.RequestParam;

/**
 * The episode the player plays. Its episode() is null when no episode has the id, and so is the
 * result's item() when the API found it but cannot serve it.
 */
public final class EpisodeResponse implements Query<EpisodeResponse.Data, EpisodeResponse.Data, EpisodeResponse.Variables> {
    /**
     * This name matches the operation name in queryDocument.
     */
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "Episode";
        }
    };
    private final EpisodeResponse.Variables variables;

    public EpisodeResponse(String episodeId) {
        // The id is checked here, so Builder.build() without a prior episodeId(...) call fails
        // instead of sending a query with no id.
        this.variables = new EpisodeResponse.Variables(Utils.checkNotNull(episodeId, "episodeId == null"));
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public String queryDocument() {
        // episodeId is declared ID!, so it is non-null. The model Episode fragment definition is
        // appended for the ...Episode spread.
        return "query Episode($episodeId: ID!) {\n  episode(id: $episodeId) {\n    item {\n      __typename\n      ...Episode\n    }\n  }\n}\n"
                + net.evnevik.tvshow.model.Episode.FRAGMENT_DEFINITION;
    }

    @Override
    public String operationId() {
        // An opaque id for this query text that Apollo can send in place of the document.
        return "b15af297afdfb67e79a22a113a9838d2548d781459db74fb31df9cd26754f52b";
    }

    @Override
    public EpisodeResponse.Variables variables() {
        return this.variables;
    }

    @Override
    public EpisodeResponse.Data wrapData(EpisodeResponse.Data data) {
        return data;
    }

    @Override
    public ResponseFieldMapper<EpisodeResponse.Data> responseFieldMapper() {
        return new Data.Mapper();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String episodeId;

        Builder() {
        }

        public Builder episodeId(String episodeId) {
            this.episodeId = episodeId;
            return this;
        }

        public EpisodeResponse build() {
            return new EpisodeResponse(this.episodeId);
        }
    }

    public static final class Variables extends Operation.Variables {
        private final String episodeId;

        Variables(String episodeId) {
            this.episodeId = episodeId;
        }

        @Override
        public Map<String, Object> valueMap() {
            // There is always exactly one entry because the id is required. singletonMap returns
            // an immutable map.
            return Collections.<String, Object>singletonMap("episodeId", this.episodeId);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // The id is written through RequestParam.ID as a custom scalar, matching the
                    // ID type the query declares, rather than as a plain string.
                    writer.writeCustom("episodeId", RequestParam.ID, episodeId);
                }
            };
        }
    }

    public static class Data implements Operation.Data {
        /**
         * The episode field takes its id argument from the episodeId variable and is nullable
         * (flag true), so a reply of episode: null is accepted.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forObject("episode", "episode", new UnmodifiableMapBuilder<String, Object>(1)
                        .put("id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "episodeId").build())
                        .build(), true, Collections.emptyList())};
        final Episode episode;

        public Data(Episode episode) {
            // There is no null check here: a null episode is a valid result.
            this.episode = episode;
        }

        public Episode episode() {
            return this.episode;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // A null episode is written as an explicit null rather than through its
                    // marshaller.
                    writer.writeObject(FIELDS[0], episode != null ? episode.marshaller() : null);
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<Data> {
            final Episode.Mapper episodeFieldMapper = new Episode.Mapper();

            @Override
            public Data map(ResponseReader reader) {
                // The nested mapper runs only when an episode object is present, and Data receives
                // null otherwise.
                return new Data(reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<Episode>() {
                    @Override
                    public Episode read(ResponseReader reader) {
                        return episodeFieldMapper.map(reader);
                    }
                }));
            }
        }
    }

    /**
     * The API's EpisodeResult, which wraps the episode in its item.
     */
    public static class Episode {
        /**
         * item is nullable here, unlike the list elements in the other queries.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forObject("item", "item", null, true, Collections.emptyList())};
        final Item item;

        public Episode(Item item) {
            // The item is left unchecked because its field is nullable.
            this.item = item;
        }

        public Item item() {
            return this.item;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // A missing item is written as null, the same way as the outer episode.
                    writer.writeObject(Episode.FIELDS[0], item != null ? item.marshaller() : null);
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<Episode> {
            final Item.Mapper itemFieldMapper = new Item.Mapper();

            @Override
            public Episode map(ResponseReader reader) {
                return new Episode(reader.readObject(Episode.FIELDS[0], new ResponseReader.ObjectReader<Item>() {
                    @Override
                    public Item read(ResponseReader reader) {
                        return itemFieldMapper.map(reader);
                    }
                }));
            }
        }

        public static class Item {
            /**
             * Both entries share the __typename key. The string is kept, and the fragment branch
             * reads the model Episode from the same object.
             */
            static final ResponseField[] FIELDS = {
                    ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                    ResponseField.forFragment("__typename", "__typename", net.evnevik.tvshow.model.Episode.possibleTypes)};
            final String typename;
            final net.evnevik.tvshow.model.Episode episode;

            public Item(String typename, net.evnevik.tvshow.model.Episode episode) {
                this.typename = Utils.checkNotNull(typename, "__typename == null");
                // Unlike the outer levels, this model episode is required, so an Item never exists
                // without it.
                this.episode = Utils.checkNotNull(episode, "episode == null");
            }

            public net.evnevik.tvshow.model.Episode episode() {
                return this.episode;
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        writer.writeString(Item.FIELDS[0], typename);
                        // The model Episode writes its fields flat into this same object after
                        // __typename.
                        episode.marshaller().marshal(writer);
                    }
                };
            }

            public static final class Mapper implements ResponseFieldMapper<Item> {
                final net.evnevik.tvshow.model.Episode.Mapper episodeFieldMapper = new net.evnevik.tvshow.model.Episode.Mapper();

                @Override
                public Item map(ResponseReader reader) {
                    String typename = reader.readString(Item.FIELDS[0]);
                    // The conditional read's result goes straight into the constructor. For a type
                    // outside the model Episode's possibleTypes that result is null, and the
                    // constructor's check rejects the item.
                    return new Item(typename, reader.readConditional(Item.FIELDS[1], new ResponseReader.ConditionalTypeReader<net.evnevik.tvshow.model.Episode>() {
                        @Override
                        public net.evnevik.tvshow.model.Episode read(String conditionalType, ResponseReader reader) {
                            return net.evnevik.tvshow.model.Episode.possibleTypes.contains(conditionalType) ? episodeFieldMapper.map(reader) : null;
                        }
                    }));
                }
            }
        }
    }
}
