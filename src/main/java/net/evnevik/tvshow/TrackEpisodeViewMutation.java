/*
 * Sends one EpisodeIdQuery as the trackEpisodeView mutation and reads back the MutationResult
 * returned under that field name. At construction, the query object and the marshaller from its
 * toRequest() become MutationResult.Variables, which Apollo writes as $input when it sends the
 * call. The response flows through Data.Mapper into MutationResult.Mapper, and Data's marshaller
 * writes the parsed result back in the same shape. Builder only stores the input; the constructor
 * does the null check.
 */
package net.evnevik.tvshow;

import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;
import java.util.Collections;
import net.evnevik.api.request.EpisodeIdQuery;

/**
 * Counts one view of an episode.
 */
public final class TrackEpisodeViewMutation implements Mutation<TrackEpisodeViewMutation.Data, TrackEpisodeViewMutation.Data, MutationResult.Variables> {
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "TrackEpisodeView";
        }
    };
    private final MutationResult.Variables variables;

    public TrackEpisodeViewMutation(EpisodeIdQuery input) {
        // Fails fast with a NullPointerException on a null input. toRequest() is called just once,
        // and that marshaller is reused whenever the variables are written.
        Utils.checkNotNull(input, "input == null");
        this.variables = new MutationResult.Variables(input, input.toRequest());
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public String queryDocument() {
        // The document's field trackEpisodeView and its argument must stay in step with
        // Data.FIELDS[0], because the response is read by that name.
        return "mutation TrackEpisodeView($input: EpisodeIdInput!) {\n  trackEpisodeView(input: $input) {\n    error\n  }\n}";
    }

    @Override
    public String operationId() {
        return "3bba9ef88e24a29ef48bbf021153ea2bd7788bfb91e1a263674e397e7ee6ae48";
    }

    @Override
    public MutationResult.Variables variables() {
        return this.variables;
    }

    @Override
    public TrackEpisodeViewMutation.Data wrapData(TrackEpisodeViewMutation.Data data) {
        return data;
    }

    @Override
    public ResponseFieldMapper<TrackEpisodeViewMutation.Data> responseFieldMapper() {
        return new Data.Mapper();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private EpisodeIdQuery input;

        Builder() {
        }

        public Builder input(EpisodeIdQuery input) {
            this.input = input;
            return this;
        }

        /**
         * Without an earlier input(...) call, build() hands null to the constructor, which throws.
         */
        public TrackEpisodeViewMutation build() {
            return new TrackEpisodeViewMutation(this.input);
        }
    }

    public static class Data implements Operation.Data {
        /**
         * Non-nullable trackEpisodeView field, bound to $input through the shared
         * MutationResult.INPUT_ARGUMENT.
         */
        static final ResponseField[] FIELDS = {ResponseField.forObject("trackEpisodeView", "trackEpisodeView", MutationResult.INPUT_ARGUMENT, false, Collections.emptyList())};
        final MutationResult trackEpisodeView;

        public Data(MutationResult trackEpisodeView) {
            // Null here means the response lacked the field, and mapping then throws; a
            // server-side failure comes back instead as a non-null error inside the result.
            this.trackEpisodeView = Utils.checkNotNull(trackEpisodeView, "trackEpisodeView == null");
        }

        public MutationResult trackEpisodeView() {
            return this.trackEpisodeView;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeObject(FIELDS[0], trackEpisodeView.marshaller());
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<Data> {
            final MutationResult.Mapper trackEpisodeViewFieldMapper = new MutationResult.Mapper();

            @Override
            public Data map(ResponseReader reader) {
                return new Data(reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<MutationResult>() {
                    @Override
                    public MutationResult read(ResponseReader reader) {
                        return trackEpisodeViewFieldMapper.map(reader);
                    }
                }));
            }
        }
    }
}
