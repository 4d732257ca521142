/*
 * Fetches one show by id with the TvShow query and parses it into Data, whose TvShow holds the
 * show's __typename and its TvShowSummary fragment. The id goes into Variables at construction and
 * is written as a custom ID scalar through RequestParam.ID. On the response, Data.Mapper reads the
 * nullable tvShow object. TvShow.Mapper then reads __typename and the fragment, keeping the
 * fragment only when that type name is one of TvShowSummary.possibleTypes. The marshallers follow
 * the same path in reverse: they write __typename, then let the fragment write its own fields into
 * the same object.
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
import net.evnevik.tvshow.fragment.Genre;
import net.evnevik.tvshow.fragment.TvShowSummary;

/**
 * One show for the details screen; its tvShow is null when no show has the id.
 */
public final class TvShowQuery implements Query<TvShowQuery.Data, TvShowQuery.Data, TvShowQuery.Variables> {
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "TvShow";
        }
    };
    private final TvShowQuery.Variables variables;

    /**
     * The id is required: a null id throws a NullPointerException here, including from
     * Builder.build() when id(...) was never called.
     */
    public TvShowQuery(String id) {
        this.variables = new TvShowQuery.Variables(Utils.checkNotNull(id, "id == null"));
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public String queryDocument() {
        // GraphQL needs every fragment that the document uses, directly or inside another
        // fragment, to be defined in the same document. Both definitions are therefore appended
        // after the operation, joined by newlines.
        return "query TvShow($id: ID!) {\n  tvShow(id: $id) {\n    __typename\n    ...TvShowSummary\n  }\n}\n"
                + TvShowSummary.FRAGMENT_DEFINITION + "\n" + Genre.FRAGMENT_DEFINITION;
    }

    @Override
    public String operationId() {
        return "c9d1ef419bc6f72aeb72a6f86a2eb8485d9ae50b5b193de19d50136145cd78e9";
    }

    @Override
    public TvShowQuery.Variables variables() {
        return this.variables;
    }

    @Override
    public TvShowQuery.Data wrapData(TvShowQuery.Data data) {
        return data;
    }

    @Override
    public ResponseFieldMapper<TvShowQuery.Data> responseFieldMapper() {
        return new Data.Mapper();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String id;

        Builder() {
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public TvShowQuery build() {
            return new TvShowQuery(this.id);
        }
    }

    public static final class Variables extends Operation.Variables {
        private final String id;

        Variables(String id) {
            this.id = id;
        }

        @Override
        public Map<String, Object> valueMap() {
            return Collections.<String, Object>singletonMap("id", this.id);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // Passed with RequestParam.ID as its custom scalar type, matching the $id: ID!
                    // declaration in the document, while valueMap() exposes the plain string.
                    writer.writeCustom("id", RequestParam.ID, id);
                }
            };
        }
    }

    public static class Data implements Operation.Data {
        /**
         * tvShow takes its id argument from the $id variable and is nullable (true), so a response
         * with a null tvShow maps to a Data whose getTvShow() returns null.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forObject("tvShow", "tvShow", new UnmodifiableMapBuilder<String, Object>(1)
                        .put("id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "id").build())
                        .build(), true, Collections.emptyList())};
        final TvShow tvShow;

        public Data(TvShow tvShow) {
            this.tvShow = tvShow;
        }

        public TvShow getTvShow() {
            return this.tvShow;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // A null tvShow is written as a null object, so a missing show survives a
                    // write and re-read as null.
                    writer.writeObject(FIELDS[0], tvShow != null ? tvShow.marshaller() : null);
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<Data> {
            final TvShow.Mapper tvShowFieldMapper = new TvShow.Mapper();

            @Override
            public Data map(ResponseReader reader) {
                return new Data(reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<TvShow>() {
                    @Override
                    public TvShow read(ResponseReader reader) {
                        return tvShowFieldMapper.map(reader);
                    }
                }));
            }
        }
    }

    public static class TvShow {
        /**
         * The fragment entry reuses the __typename key: readConditional hands that type name to
         * the reader, which decides whether the TvShowSummary fields apply.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forFragment("__typename", "__typename", TvShowSummary.possibleTypes)};
        final String typename;
        final Fragments fragments;

        public TvShow(String typename, Fragments fragments) {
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
                    // Only __typename is written at this level. The fragment's marshaller then
                    // writes its fields into the same writer, so they sit beside __typename in one
                    // object.
                    writer.writeString(TvShow.FIELDS[0], typename);
                    fragments.tvShowSummary.marshaller().marshal(writer);
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<TvShow> {
            final TvShowSummary.Mapper tvShowSummaryFieldMapper = new TvShowSummary.Mapper();

            @Override
            public TvShow map(ResponseReader reader) {
                String typename = reader.readString(TvShow.FIELDS[0]);
                TvShowSummary tvShowSummary = reader.readConditional(TvShow.FIELDS[1], new ResponseReader.ConditionalTypeReader<TvShowSummary>() {
                    @Override
                    public TvShowSummary read(String conditionalType, ResponseReader reader) {
                        // A type name outside TvShowSummary.possibleTypes yields null here, and
                        // the Fragments constructor then throws. Such a show therefore fails the
                        // whole mapping instead of producing a TvShow with no summary.
                        return TvShowSummary.possibleTypes.contains(conditionalType) ? tvShowSummaryFieldMapper.map(reader) : null;
                    }
                });
                return new TvShow(typename, new Fragments(tvShowSummary));
            }
        }

        public static class Fragments {
            final TvShowSummary tvShowSummary;

            public Fragments(TvShowSummary tvShowSummary) {
                this.tvShowSummary = Utils.checkNotNull(tvShowSummary, "tvShowSummary == null");
            }

            public TvShowSummary getTvShowSummary() {
                return this.tvShowSummary;
            }
        }
    }
}
