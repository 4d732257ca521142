/*
 * Reads a show's id, name, small poster and latest episode from a GraphQL response and writes them
 * back in the same shape. Mapper reads the four FIELDS entries, passes the poster to
 * TvShowFragment.PosterImage.Mapper and the latest episode to LatestEpisode.Mapper, then calls the
 * constructor. The constructor rejects a null id, name or poster. marshaller writes the same
 * entries by the same indices, and only latestEpisode may be null.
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
 * A show of the home screen's latest row: the TvShowFragment fields but the year, plus the season
 * and number of its latest episode. The poster reuses TvShowFragment.PosterImage.
 */
public class LatestTvShow implements GraphqlFragment {
    /**
     * Only latestEpisode is marked optional; the other three fields are required.
     */
    static final ResponseField[] FIELDS = {
            ResponseField.forCustomType("id", "id", null, false, RequestParam.ID, Collections.emptyList()),
            ResponseField.forString("name", "name", null, false, Collections.emptyList()),
            ResponseField.forObject("posterImage", "posterImage", null, false, Collections.emptyList()),
            ResponseField.forObject("latestEpisode", "latestEpisode", null, true, Collections.emptyList())};
    /**
     * The posterImage selection asks only for small, which is the one field
     * TvShowFragment.PosterImage reads.
     */
    public static final String FRAGMENT_DEFINITION = "fragment LatestTvShow on TvShow {\n  id\n  name\n  posterImage {\n    small\n  }\n  latestEpisode {\n    season\n    number\n  }\n}";
    /**
     * The fragment applies only to the TvShow type.
     */
    public static final List<String> possibleTypes = Collections.singletonList("TvShow");
    final String id;
    final String name;
    /**
     * Shared class with TvShowFragment, so both fragments build posters with the same mapper and
     * marshaller.
     */
    final TvShowFragment.PosterImage posterImage;
    final LatestEpisode latestEpisode;

    public LatestTvShow(String id, String name, TvShowFragment.PosterImage posterImage, LatestEpisode latestEpisode) {
        this.id = Utils.checkNotNull(id, "id == null");
        this.name = Utils.checkNotNull(name, "name == null");
        // A null poster throws NullPointerException here, with the message shown.
        this.posterImage = Utils.checkNotNull(posterImage, "posterImage == null");
        this.latestEpisode = latestEpisode;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public TvShowFragment.PosterImage getPosterImage() {
        return this.posterImage;
    }

    public LatestEpisode getLatestEpisode() {
        return this.latestEpisode;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
            @Override
            public void marshal(ResponseWriter writer) {
                // Each write uses the FIELDS index the mapper reads from; reordering FIELDS
                // without updating both methods breaks the round trip.
                writer.writeCustom((ResponseField.CustomTypeField) FIELDS[0], id);
                writer.writeString(FIELDS[1], name);
                writer.writeObject(FIELDS[2], posterImage.marshaller());
                // A missing latest episode is written as null instead of calling its marshaller.
                writer.writeObject(FIELDS[3], latestEpisode != null ? latestEpisode.marshaller() : null);
            }
        };
    }

    public static final class Mapper implements ResponseFieldMapper<LatestTvShow> {
        /**
         * Both nested mappers are created once per Mapper and reused for each show.
         */
        final TvShowFragment.PosterImage.Mapper posterImageFieldMapper = new TvShowFragment.PosterImage.Mapper();
        final LatestEpisode.Mapper latestEpisodeFieldMapper = new LatestEpisode.Mapper();

        @Override
        public LatestTvShow map(ResponseReader reader) {
            // The cast is valid because FIELDS[0] was created with forCustomType.
            String id = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[0]);
            String name = reader.readString(FIELDS[1]);
            TvShowFragment.PosterImage posterImage = reader.readObject(FIELDS[2], new ResponseReader.ObjectReader<TvShowFragment.PosterImage>() {
                @Override
                public TvShowFragment.PosterImage read(ResponseReader reader) {
                    return posterImageFieldMapper.map(reader);
                }
            });
            // Returns null without calling the nested mapper when the response has no latest
            // episode.
            LatestEpisode latestEpisode = reader.readObject(FIELDS[3], new ResponseReader.ObjectReader<LatestEpisode>() {
                @Override
                public LatestEpisode read(ResponseReader reader) {
                    return latestEpisodeFieldMapper.map(reader);
                }
            });
            return new LatestTvShow(id, name, posterImage, latestEpisode);
        }
    }

    /**
     * Season and number of one episode, both required and kept as primitive longs.
     */
    public static class LatestEpisode {
        static final ResponseField[] FIELDS = {
                ResponseField.forLong("season", "season", null, false, Collections.emptyList()),
                ResponseField.forLong("number", "number", null, false, Collections.emptyList())};
        final long season;
        final long number;

        /**
         * No range check: any season and number the response holds, including zero, are kept.
         */
        public LatestEpisode(long season, long number) {
            this.season = season;
            this.number = number;
        }

        public long getSeason() {
            return this.season;
        }

        public long getNumber() {
            return this.number;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeLong(LatestEpisode.FIELDS[0], season);
                    writer.writeLong(LatestEpisode.FIELDS[1], number);
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<LatestEpisode> {
            @Override
            public LatestEpisode map(ResponseReader reader) {
                long season = reader.readLong(LatestEpisode.FIELDS[0]);
                // Season is read before number, following LatestEpisode.FIELDS.
                return new LatestEpisode(season, reader.readLong(LatestEpisode.FIELDS[1]));
            }
        }
    }
}
