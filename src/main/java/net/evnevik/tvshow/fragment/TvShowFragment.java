/*
 * Reads a show's id, name, year and small poster from a GraphQL response and writes them back in
 * the same shape. Mapper reads the four FIELDS entries, passes the poster object to
 * PosterImage.Mapper, and the constructor rejects null for every one of them. The nested
 * PosterImage type is also used by LatestTvShow and TvShowSummary, so a change to it reaches those
 * fragments too.
 */
package net.evnevik.tvshow.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;
import java.util.Collections;
import java.util.List;
import net.evnevik.api.request.RequestParam;

/**
 * A show as the grids and rows list it: id, name, year and small poster.
 */
public class TvShowFragment implements GraphqlFragment {
    /**
     * All four fields are marked required, matching the constructor's null checks.
     */
    static final ResponseField[] FIELDS = {
            ResponseField.forCustomType("id", "id", null, false, RequestParam.ID, Collections.emptyList()),
            ResponseField.forString("name", "name", null, false, Collections.emptyList()),
            ResponseField.forString("year", "year", null, false, Collections.emptyList()),
            ResponseField.forObject("posterImage", "posterImage", null, false, Collections.emptyList())};
    /**
     * The posterImage selection lists only small, the one entry in PosterImage.FIELDS.
     */
    public static final String FRAGMENT_DEFINITION = "fragment TvShowFragment on TvShow {\n  id\n  name\n  year\n  posterImage {\n    small\n  }\n}";
    public static final List<String> possibleTypes = Collections.singletonList("TvShow");
    final String id;
    final String name;
    /**
     * The year is kept as a string exactly as the response gives it, not parsed to a number.
     */
    final String year;
    final PosterImage posterImage;

    public TvShowFragment(String id, String name, String year, PosterImage posterImage) {
        this.id = Utils.checkNotNull(id, "id == null");
        this.name = Utils.checkNotNull(name, "name == null");
        this.year = Utils.checkNotNull(year, "year == null");
        this.posterImage = Utils.checkNotNull(posterImage, "posterImage == null");
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getYear() {
        return this.year;
    }

    public PosterImage getPosterImage() {
        return this.posterImage;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
            @Override
            public void marshal(ResponseWriter writer) {
                // Write order and indices follow FIELDS, the same indices Mapper.map reads, so the
                // two stay in step only if they are edited together.
                writer.writeCustom((ResponseField.CustomTypeField) FIELDS[0], id);
                writer.writeString(FIELDS[1], name);
                writer.writeString(FIELDS[2], year);
                // posterImage is never null after construction, so its marshaller is called
                // directly.
                writer.writeObject(FIELDS[3], posterImage.marshaller());
            }
        };
    }

    public static final class Mapper implements ResponseFieldMapper<TvShowFragment> {
        /**
         * Created once per Mapper and reused for each show it maps.
         */
        final PosterImage.Mapper posterImageFieldMapper = new PosterImage.Mapper();

        @Override
        public TvShowFragment map(ResponseReader reader) {
            String id = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[0]);
            String name = reader.readString(FIELDS[1]);
            String year = reader.readString(FIELDS[2]);
            // The poster field is required, so a null poster in the response makes mapping fail
            // rather than yield a show without one.
            PosterImage posterImage = reader.readObject(FIELDS[3], new ResponseReader.ObjectReader<PosterImage>() {
                @Override
                public PosterImage read(ResponseReader reader) {
                    return posterImageFieldMapper.map(reader);
                }
            });
            return new TvShowFragment(id, name, year, posterImage);
        }
    }

    /**
     * Holds only the small poster string; LatestTvShow and TvShowSummary reuse this class rather
     * than defining their own.
     */
    public static class PosterImage {
        static final ResponseField[] FIELDS = {
                ResponseField.forString("small", "small", null, false, Collections.emptyList())};
        final String small;

        public PosterImage(String small) {
            // small is required; a null value throws NullPointerException with the message shown.
            this.small = Utils.checkNotNull(small, "small == null");
        }

        public String getSmall() {
            return this.small;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(PosterImage.FIELDS[0], small);
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<PosterImage> {
            @Override
            public PosterImage map(ResponseReader reader) {
                // Reads the single small entry and builds the poster from it.
                return new PosterImage(reader.readString(PosterImage.FIELDS[0]));
            }
        }
    }
}
