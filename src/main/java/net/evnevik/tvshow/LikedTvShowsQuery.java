/*
 * Fetches the signed-in user's liked shows, a query with no variables. Data.Mapper reads the
 * likedTvShows object through AllTvShowsQuery.AllTvShows.Mapper, and the marshaller writes it back
 * through the same type's marshaller. The paging fields endCursor and hasNextPage are selected,
 * but this query itself takes no cursor.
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
import com.apollographql.apollo.api.internal.Utils;
import java.util.Collections;
import net.evnevik.tvshow.fragment.TvShowFragment;

/**
 * The first page of the signed-in user's liked shows, as an AllTvShowsQuery page.
 */
public final class LikedTvShowsQuery implements Query<LikedTvShowsQuery.Data, LikedTvShowsQuery.Data, Operation.Variables> {
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "LikedTvShows";
        }
    };

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public String queryDocument() {
        // The selection is spelled out in full rather than through a named page fragment. It must
        // keep the shape that AllTvShowsQuery.AllTvShows.Mapper reads. TvShowFragment's definition
        // is appended because the items spread it.
        return "query LikedTvShows {\n  likedTvShows {\n    __typename\n    items {\n      __typename\n      ...TvShowFragment\n    }\n    endCursor\n    hasNextPage\n  }\n}\n"
                + TvShowFragment.FRAGMENT_DEFINITION;
    }

    @Override
    public String operationId() {
        return "765cff2d14afea04ec18bc34eae30d266dd4978efc728e11902b2d5496647bbc";
    }

    @Override
    public Operation.Variables variables() {
        // No variables are sent, so only the first page is ever requested.
        return Operation.EMPTY_VARIABLES;
    }

    @Override
    public LikedTvShowsQuery.Data wrapData(LikedTvShowsQuery.Data data) {
        return data;
    }

    @Override
    public ResponseFieldMapper<LikedTvShowsQuery.Data> responseFieldMapper() {
        return new Data.Mapper();
    }

    public static class Data implements Operation.Data {
        static final ResponseField[] FIELDS = {
                ResponseField.forObject("likedTvShows", "likedTvShows", null, false, Collections.emptyList())};
        final AllTvShowsQuery.AllTvShows likedTvShows;

        public Data(AllTvShowsQuery.AllTvShows likedTvShows) {
            // The page object is non-optional, so a reply without likedTvShows fails here.
            this.likedTvShows = Utils.checkNotNull(likedTvShows, "likedTvShows == null");
        }

        public AllTvShowsQuery.AllTvShows getLikedTvShows() {
            return this.likedTvShows;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeObject(FIELDS[0], likedTvShows.marshaller());
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<Data> {
            final AllTvShowsQuery.AllTvShows.Mapper likedTvShowsFieldMapper = new AllTvShowsQuery.AllTvShows.Mapper();

            @Override
            public Data map(ResponseReader reader) {
                // The page is read under the key likedTvShows and handed to the shared
                // AllTvShowsQuery.AllTvShows.Mapper.
                return new Data(reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<AllTvShowsQuery.AllTvShows>() {
                    @Override
                    public AllTvShowsQuery.AllTvShows read(ResponseReader reader) {
                        return likedTvShowsFieldMapper.map(reader);
                    }
                }));
            }
        }
    }
}
