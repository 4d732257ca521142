/*
 * Reads the details of one show from a GraphQL response and writes them back in the same shape.
 * Mapper walks the ten FIELDS entries in order and then passes everything to the constructor.
 * Plain scalars are read directly, the genres list item by item through Genre.Mapper, the seasons
 * list as longs, and the backdrop and poster objects through their own mappers. The constructor
 * rejects null for every reference field except overview, so overview is the only value callers
 * must check for null. marshaller writes the same entries by the same indices, looping over both
 * lists.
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

/**
 * A show as the details screen shows it. The genres are Genre fragments and the poster reuses
 * TvShowFragment.PosterImage, so a document holding this fragment also holds Genre's.
 */
public class TvShowSummary implements GraphqlFragment {
    /**
     * The first entry reads the response key title but names the schema field name, matching the
     * alias title: name in FRAGMENT_DEFINITION; changing either side alone breaks reading the
     * title. Only overview is marked optional.
     */
    static final ResponseField[] FIELDS = {
            ResponseField.forString("title", "name", null, false, Collections.emptyList()),
            ResponseField.forString("year", "year", null, false, Collections.emptyList()),
            ResponseField.forString("overview", "overview", null, true, Collections.emptyList()),
            ResponseField.forList("genres", "genres", null, false, Collections.emptyList()),
            ResponseField.forLong("episodeCount", "episodeCount", null, false, Collections.emptyList()),
            ResponseField.forBoolean("isLiked", "isLiked", null, false, Collections.emptyList()),
            ResponseField.forLong("likeCount", "likeCount", null, false, Collections.emptyList()),
            ResponseField.forList("seasons", "seasons", null, false, Collections.emptyList()),
            ResponseField.forObject("backdropImage", "backdropImage", null, false, Collections.emptyList()),
            ResponseField.forObject("posterImage", "posterImage", null, false, Collections.emptyList())};
    /**
     * Backdrop asks for large and poster for small, the single fields BackdropImage and
     * TvShowFragment.PosterImage read.
     */
    public static final String FRAGMENT_DEFINITION = "fragment TvShowSummary on TvShow {\n  title: name\n  year\n  overview\n  genres {\n    ...Genre\n  }\n  episodeCount\n  isLiked\n  likeCount\n  seasons\n  backdropImage {\n    large\n  }\n  posterImage {\n    small\n  }\n}";
    public static final List<String> possibleTypes = Collections.singletonList("TvShow");
    final String title;
    final String year;
    final String overview;
    /**
     * Genres and seasons come from the response lists; an empty list is allowed, and only null is
     * rejected.
     */
    final List<Genre> genres;
    final long episodeCount;
    final boolean isLiked;
    final long likeCount;
    /**
     * Season values as longs, in the order the response lists them.
     */
    final List<Long> seasons;
    final BackdropImage backdropImage;
    final TvShowFragment.PosterImage posterImage;

    public TvShowSummary(String title, String year, String overview, List<Genre> genres, long episodeCount,
            boolean isLiked, long likeCount, List<Long> seasons, BackdropImage backdropImage,
            TvShowFragment.PosterImage posterImage) {
        this.title = Utils.checkNotNull(title, "title == null");
        this.year = Utils.checkNotNull(year, "year == null");
        // Overview is the one reference field left unchecked, since the response may omit it.
        this.overview = overview;
        this.genres = Utils.checkNotNull(genres, "genres == null");
        this.episodeCount = episodeCount;
        this.isLiked = isLiked;
        this.likeCount = likeCount;
        this.seasons = Utils.checkNotNull(seasons, "seasons == null");
        this.backdropImage = Utils.checkNotNull(backdropImage, "backdropImage == null");
        this.posterImage = Utils.checkNotNull(posterImage, "posterImage == null");
    }

    public String getTitle() {
        return this.title;
    }

    public String getYear() {
        return this.year;
    }

    public String getOverview() {
        return this.overview;
    }

    public List<Genre> getGenres() {
        return this.genres;
    }

    public long getEpisodeCount() {
        return this.episodeCount;
    }

    public boolean isLiked() {
        return this.isLiked;
    }

    public long getLikeCount() {
        return this.likeCount;
    }

    public List<Long> getSeasons() {
        return this.seasons;
    }

    public BackdropImage getBackdropImage() {
        return this.backdropImage;
    }

    public TvShowFragment.PosterImage getPosterImage() {
        return this.posterImage;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
            @Override
            public void marshal(ResponseWriter writer) {
                // Writes follow FIELDS index by index, the same indices Mapper.map reads, so
                // reordering FIELDS means editing both methods.
                writer.writeString(FIELDS[0], title);
                writer.writeString(FIELDS[1], year);
                writer.writeString(FIELDS[2], overview);
                // Each genre is written through its own fragment marshaller, in list order.
                writer.writeList(FIELDS[3], genres, new ResponseWriter.ListWriter<Genre>() {
                    @Override
                    public void write(List<Genre> items, ResponseWriter.ListItemWriter listItemWriter) {
                        for (Genre item : items) {
                            listItemWriter.writeObject(item.marshaller());
                        }
                    }
                });
                writer.writeLong(FIELDS[4], episodeCount);
                writer.writeBoolean(FIELDS[5], isLiked);
                writer.writeLong(FIELDS[6], likeCount);
                writer.writeList(FIELDS[7], seasons, new ResponseWriter.ListWriter<Long>() {
                    @Override
                    public void write(List<Long> items, ResponseWriter.ListItemWriter listItemWriter) {
                        for (Long item : items) {
                            listItemWriter.writeLong(item);
                        }
                    }
                });
                // backdropImage and posterImage are non-null after construction, so their
                // marshallers are called without a null check.
                writer.writeObject(FIELDS[8], backdropImage.marshaller());
                writer.writeObject(FIELDS[9], posterImage.marshaller());
            }
        };
    }

    public static final class Mapper implements ResponseFieldMapper<TvShowSummary> {
        /**
         * The three nested mappers are created once per Mapper and reused for every show and every
         * genre in the list.
         */
        final Genre.Mapper genreFieldMapper = new Genre.Mapper();
        final BackdropImage.Mapper backdropImageFieldMapper = new BackdropImage.Mapper();
        final TvShowFragment.PosterImage.Mapper posterImageFieldMapper = new TvShowFragment.PosterImage.Mapper();

        @Override
        public TvShowSummary map(ResponseReader reader) {
            String title = reader.readString(FIELDS[0]);
            String year = reader.readString(FIELDS[1]);
            String overview = reader.readString(FIELDS[2]);
            // For each list element the reader calls this ListReader, which opens the element as
            // an object and maps it with the shared Genre.Mapper; a two-genre list makes two such
            // calls.
            List<Genre> genres = reader.readList(FIELDS[3], new ResponseReader.ListReader<Genre>() {
                @Override
                public Genre read(ResponseReader.ListItemReader listItemReader) {
                    return listItemReader.readObject(new ResponseReader.ObjectReader<Genre>() {
                        @Override
                        public Genre read(ResponseReader reader) {
                            return genreFieldMapper.map(reader);
                        }
                    });
                }
            });
            // episodeCount and likeCount are required longs, so they map to primitives with no
            // null case.
            long episodeCount = reader.readLong(FIELDS[4]);
            boolean isLiked = reader.readBoolean(FIELDS[5]);
            long likeCount = reader.readLong(FIELDS[6]);
            // Seasons are read as plain longs, one per list element; a response of [1, 2, 3] gives
            // the list 1, 2, 3.
            List<Long> seasons = reader.readList(FIELDS[7], new ResponseReader.ListReader<Long>() {
                @Override
                public Long read(ResponseReader.ListItemReader listItemReader) {
                    return listItemReader.readLong();
                }
            });
            BackdropImage backdropImage = reader.readObject(FIELDS[8], new ResponseReader.ObjectReader<BackdropImage>() {
                @Override
                public BackdropImage read(ResponseReader reader) {
                    return backdropImageFieldMapper.map(reader);
                }
            });
            TvShowFragment.PosterImage posterImage = reader.readObject(FIELDS[9], new ResponseReader.ObjectReader<TvShowFragment.PosterImage>() {
                @Override
                public TvShowFragment.PosterImage read(ResponseReader reader) {
                    return posterImageFieldMapper.map(reader);
                }
            });
            // A null for any required reference field ends in a NullPointerException, either here
            // or in the reader, so a TvShowSummary is only built when all of them are present.
            return new TvShowSummary(title, year, overview, genres, episodeCount, isLiked, likeCount, seasons,
                    backdropImage, posterImage);
        }
    }

    /**
     * Holds only the large backdrop string; its mapper and marshaller use the single entry in
     * BackdropImage.FIELDS.
     */
    public static class BackdropImage {
        static final ResponseField[] FIELDS = {
                ResponseField.forString("large", "large", null, false, Collections.emptyList())};
        final String large;

        public BackdropImage(String large) {
            // A null large value throws NullPointerException with the message shown.
            this.large = Utils.checkNotNull(large, "large == null");
        }

        public String getLarge() {
            return this.large;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(BackdropImage.FIELDS[0], large);
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<BackdropImage> {
            @Override
            public BackdropImage map(ResponseReader reader) {
                // Reads the one large entry and builds the backdrop from it.
                return new BackdropImage(reader.readString(BackdropImage.FIELDS[0]));
            }
        }
    }
}
