/*
 * Sends one ReportEpisodeRequest as the createReport mutation and returns the MutationResult found
 * under that field. When the mutation is built, the request and the marshaller from its
 * toRequest() go into MutationResult.Variables, and Apollo writes them as $input. Data.Mapper
 * reads createReport through MutationResult.Mapper, and Data's marshaller writes the object back
 * under the same field. Builder holds the request until build(), where the constructor's null
 * check applies.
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
import net.evnevik.api.request.ReportEpisodeRequest;

/**
 * Reports a problem with an episode, with the reason the user gave.
 */
public final class ReportEpisodeMutation implements Mutation<ReportEpisodeMutation.Data, ReportEpisodeMutation.Data, MutationResult.Variables> {
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "ReportEpisode";
        }
    };
    private final MutationResult.Variables variables;

    /**
     * A null request throws a NullPointerException here. toRequest() runs once, and its marshaller
     * serves every later serialisation of the variables.
     */
    public ReportEpisodeMutation(ReportEpisodeRequest input) {
        Utils.checkNotNull(input, "input == null");
        this.variables = new MutationResult.Variables(input, input.toRequest());
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public String queryDocument() {
        // The createReport field and its input argument here must agree with Data.FIELDS[0], which
        // names the key the reader looks for in the response.
        return "mutation ReportEpisode($input: ReportEpisodeInput!) {\n  createReport(input: $input) {\n    error\n  }\n}";
    }

    @Override
    public String operationId() {
        return "e2d0db28f222017d4024dff577ce90808781d9aa60fdf51510627b312700ee48";
    }

    @Override
    public MutationResult.Variables variables() {
        return this.variables;
    }

    @Override
    public ReportEpisodeMutation.Data wrapData(ReportEpisodeMutation.Data data) {
        return data;
    }

    @Override
    public ResponseFieldMapper<ReportEpisodeMutation.Data> responseFieldMapper() {
        return new Data.Mapper();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private ReportEpisodeRequest input;

        Builder() {
        }

        public Builder input(ReportEpisodeRequest input) {
            this.input = input;
            return this;
        }

        /**
         * Calling build() before input(...) passes null, which throws in the constructor.
         */
        public ReportEpisodeMutation build() {
            return new ReportEpisodeMutation(this.input);
        }
    }

    public static class Data implements Operation.Data {
        /**
         * createReport is declared non-nullable and takes its input argument from $input via
         * MutationResult.INPUT_ARGUMENT.
         */
        static final ResponseField[] FIELDS = {ResponseField.forObject("createReport", "createReport", MutationResult.INPUT_ARGUMENT, false, Collections.emptyList())};
        final MutationResult createReport;

        public Data(MutationResult createReport) {
            // Rejects a missing createReport, so Data.Mapper fails on a response without it; an
            // error from the server arrives instead in the result's error field.
            this.createReport = Utils.checkNotNull(createReport, "createReport == null");
        }

        public MutationResult createReport() {
            return this.createReport;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeObject(FIELDS[0], createReport.marshaller());
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<Data> {
            final MutationResult.Mapper createReportFieldMapper = new MutationResult.Mapper();

            @Override
            public Data map(ResponseReader reader) {
                return new Data(reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<MutationResult>() {
                    @Override
                    public MutationResult read(ResponseReader reader) {
                        return createReportFieldMapper.map(reader);
                    }
                }));
            }
        }
    }
}
