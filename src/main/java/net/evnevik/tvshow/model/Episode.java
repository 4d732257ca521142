/*
 * Holds one episode from a GraphQL response and converts it in both directions. The Mapper reads
 * each value from a ResponseReader in the order of FIELDS and builds an Episode, and marshaller()
 * writes the same values back through a ResponseWriter in that same order. TvShow, Video and
 * Sibling each pair their own FIELDS table with a marshaller and a Mapper in the same way. The
 * episode's Mapper keeps one of each nested mapper, including the details fragment's
 * Bookmark.Mapper, to read nested objects and lists. Required values are checked in the
 * constructors, so a response missing one fails when the object is built.
 */
package net.evnevik.tvshow.model;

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
import net.evnevik.tvshow.fragment.Episode.Bookmark;

/**
 * The episode as the player needs it: its show, its videos, the episodes before and after it and
 * the user's bookmark (the details list's Episode.Bookmark, null when never played). What
 * PlayerViewModel reads has accessors in its form (id(), videos(), ...); what only PlayerActivity
 * reads, as Kotlin properties, has getters.
 */
public class Episode implements GraphqlFragment {
    /**
     * Both marshal and map index this array by position, so its order is shared by both and
     * reordering it breaks both. In each entry the first name is the response key and the second
     * is the schema field, so "title" is read from the aliased "name". The boolean marks whether
     * the value may be null: only title, previousEpisode, nextEpisode and bookmark may be.
     */
    static final ResponseField[] FIELDS = {
            ResponseField.forCustomType("id", "id", null, false, RequestParam.ID, Collections.emptyList()),
            ResponseField.forLong("season", "season", null, false, Collections.emptyList()),
            ResponseField.forLong("number", "number", null, false, Collections.emptyList()),
            ResponseField.forString("title", "name", null, true, Collections.emptyList()),
            ResponseField.forObject("tvShow", "tvShow", null, false, Collections.emptyList()),
            ResponseField.forList("videos", "videos", null, false, Collections.emptyList()),
            ResponseField.forObject("previousEpisode", "previous", null, true, Collections.emptyList()),
            ResponseField.forObject("nextEpisode", "next", null, true, Collections.emptyList()),
            ResponseField.forObject("bookmark", "bookmark", null, true, Collections.emptyList())};
    /**
     * The response keys in FIELDS come from this text's aliases (title: name, previousEpisode:
     * previous, nextEpisode: next). If an alias changes here, FIELDS must change with it, or the
     * reader looks up keys the response does not have.
     */
    public static final String FRAGMENT_DEFINITION = "fragment Episode on Episode {\n  id\n  season\n  number\n  title: name\n  tvShow {\n    name\n  }\n  videos {\n    language\n    url\n    subtitleUrl\n  }\n  previousEpisode: previous {\n    id\n  }\n  nextEpisode: next {\n    id\n  }\n  bookmark {\n    position\n    complete\n  }\n}";
    /**
     * The only type name this fragment applies to.
     */
    public static final List<String> possibleTypes = Collections.singletonList("Episode");
    final String id;
    final long season;
    final long number;
    final String title;
    final TvShow tvShow;
    final List<Video> videos;
    /**
     * Null for an episode with nothing before it, and likewise nextEpisode for one with nothing
     * after it.
     */
    final Sibling previousEpisode;
    final Sibling nextEpisode;
    /**
     * Null when the response's bookmark is null.
     */
    final Bookmark bookmark;

    /**
     * Utils.checkNotNull throws with the given message when id, tvShow or videos is null. The
     * remaining references may be null, for example title when the response's name is null.
     */
    public Episode(String id, long season, long number, String title, TvShow tvShow, List<Video> videos,
            Sibling previousEpisode, Sibling nextEpisode, Bookmark bookmark) {
        this.id = Utils.checkNotNull(id, "id == null");
        this.season = season;
        this.number = number;
        this.title = title;
        this.tvShow = Utils.checkNotNull(tvShow, "tvShow == null");
        this.videos = Utils.checkNotNull(videos, "videos == null");
        this.previousEpisode = previousEpisode;
        this.nextEpisode = nextEpisode;
        this.bookmark = bookmark;
    }

    public String id() {
        return this.id;
    }

    public long getSeason() {
        return this.season;
    }

    public long getNumber() {
        return this.number;
    }

    public String getTitle() {
        return this.title;
    }

    public TvShow getTvShow() {
        return this.tvShow;
    }

    public List<Video> videos() {
        return this.videos;
    }

    public Sibling previousEpisode() {
        return this.previousEpisode;
    }

    public Sibling nextEpisode() {
        return this.nextEpisode;
    }

    public Bookmark getBookmark() {
        return this.bookmark;
    }

    /**
     * Each call returns a new marshaller that reads this episode's fields when marshal runs.
     */
    @Override
    public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
            @Override
            public void marshal(ResponseWriter writer) {
                // The id goes out through the RequestParam.ID custom type given in FIELDS[0], just
                // as Mapper reads it.
                writer.writeCustom((ResponseField.CustomTypeField) FIELDS[0], id);
                writer.writeLong(FIELDS[1], season);
                writer.writeLong(FIELDS[2], number);
                writer.writeString(FIELDS[3], title);
                writer.writeObject(FIELDS[4], tvShow.marshaller());
                // The list is written one item at a time, and each Video writes itself through its
                // own marshaller.
                writer.writeList(FIELDS[5], videos, new ResponseWriter.ListWriter<Video>() {
                    @Override
                    public void write(List<Video> items, ResponseWriter.ListItemWriter listItemWriter) {
                        for (Video item : items) {
                            listItemWriter.writeObject(item.marshaller());
                        }
                    }
                });
                // A null sibling or bookmark is written as a null object instead of calling
                // marshaller() on null.
                writer.writeObject(FIELDS[6], previousEpisode != null ? previousEpisode.marshaller() : null);
                writer.writeObject(FIELDS[7], nextEpisode != null ? nextEpisode.marshaller() : null);
                writer.writeObject(FIELDS[8], bookmark != null ? bookmark.marshaller() : null);
            }
        };
    }

    /**
     * The four nested mappers are created once with the Mapper and reused by every map call.
     */
    public static final class Mapper implements ResponseFieldMapper<Episode> {
        final TvShow.Mapper tvShowFieldMapper = new TvShow.Mapper();
        final Video.Mapper videoFieldMapper = new Video.Mapper();
        final Sibling.Mapper siblingFieldMapper = new Sibling.Mapper();
        final Bookmark.Mapper bookmarkFieldMapper = new Bookmark.Mapper();

        @Override
        public Episode map(ResponseReader reader) {
            // The id is read as a String through the RequestParam.ID custom type.
            String id = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[0]);
            long season = reader.readLong(FIELDS[1]);
            long number = reader.readLong(FIELDS[2]);
            String title = reader.readString(FIELDS[3]);
            // The show is required: if it reads as null, the constructor call at the end throws.
            TvShow tvShow = reader.readObject(FIELDS[4], new ResponseReader.ObjectReader<TvShow>() {
                @Override
                public TvShow read(ResponseReader reader) {
                    return tvShowFieldMapper.map(reader);
                }
            });
            // Every list item is read as an object and built by the same videoFieldMapper.
            List<Video> videos = reader.readList(FIELDS[5], new ResponseReader.ListReader<Video>() {
                @Override
                public Video read(ResponseReader.ListItemReader listItemReader) {
                    return listItemReader.readObject(new ResponseReader.ObjectReader<Video>() {
                        @Override
                        public Video read(ResponseReader reader) {
                            return videoFieldMapper.map(reader);
                        }
                    });
                }
            });
            // The previous and next episodes have the same shape (only an id), so one reader
            // serves both.
            ResponseReader.ObjectReader<Sibling> siblingReader = new ResponseReader.ObjectReader<Sibling>() {
                @Override
                public Sibling read(ResponseReader reader) {
                    return siblingFieldMapper.map(reader);
                }
            };
            Sibling previousEpisode = reader.readObject(FIELDS[6], siblingReader);
            Sibling nextEpisode = reader.readObject(FIELDS[7], siblingReader);
            Bookmark bookmark = reader.readObject(FIELDS[8], new ResponseReader.ObjectReader<Bookmark>() {
                @Override
                public Bookmark read(ResponseReader reader) {
                    return bookmarkFieldMapper.map(reader);
                }
            });
            // The values are passed in FIELDS order. A null id, tvShow or videos makes this
            // constructor throw instead of returning a partial episode.
            return new Episode(id, season, number, title, tvShow, videos, previousEpisode, nextEpisode, bookmark);
        }
    }

    /**
     * The episode's show, reduced to its name.
     */
    public static class TvShow {
        static final ResponseField[] FIELDS = {
                ResponseField.forString("name", "name", null, false, Collections.emptyList())};
        final String name;

        public TvShow(String name) {
            this.name = Utils.checkNotNull(name, "name == null");
        }

        public String getName() {
            return this.name;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(TvShow.FIELDS[0], name);
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<TvShow> {
            @Override
            public TvShow map(ResponseReader reader) {
                // The name is required, so a null name read here makes the constructor throw.
                return new TvShow(reader.readString(TvShow.FIELDS[0]));
            }
        }
    }

    /**
     * One video of the episode: its audio language code ("br", "pt", "en", ...), its address and
     * the address of its subtitles, if any.
     */
    public static class Video {
        /**
         * The language and url are required; subtitleUrl is the only value that may be null.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("language", "language", null, false, Collections.emptyList()),
                ResponseField.forString("url", "url", null, false, Collections.emptyList()),
                ResponseField.forString("subtitleUrl", "subtitleUrl", null, true, Collections.emptyList())};
        final String language;
        final String url;
        final String subtitleUrl;

        public Video(String language, String url, String subtitleUrl) {
            this.language = Utils.checkNotNull(language, "language == null");
            this.url = Utils.checkNotNull(url, "url == null");
            this.subtitleUrl = subtitleUrl;
        }

        public String getLanguage() {
            return this.language;
        }

        public String getUrl() {
            return this.url;
        }

        public String getSubtitleUrl() {
            return this.subtitleUrl;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(Video.FIELDS[0], language);
                    writer.writeString(Video.FIELDS[1], url);
                    writer.writeString(Video.FIELDS[2], subtitleUrl);
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<Video> {
            @Override
            public Video map(ResponseReader reader) {
                String language = reader.readString(Video.FIELDS[0]);
                String url = reader.readString(Video.FIELDS[1]);
                // The values are read in FIELDS order; a null subtitleUrl is kept as null.
                return new Video(language, url, reader.readString(Video.FIELDS[2]));
            }
        }
    }

    /**
     * The episode before or after this one, by its id.
     */
    public static class Sibling {
        /**
         * The id uses the same RequestParam.ID custom type as the episode's own id.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forCustomType("id", "id", null, false, RequestParam.ID, Collections.emptyList())};
        final String id;

        public Sibling(String id) {
            this.id = Utils.checkNotNull(id, "id == null");
        }

        public String id() {
            return this.id;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeCustom((ResponseField.CustomTypeField) Sibling.FIELDS[0], id);
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<Sibling> {
            @Override
            public Sibling map(ResponseReader reader) {
                // The custom type is read untyped here, so it is cast to String before the
                // non-null check in the constructor.
                return new Sibling((String) reader.readCustomType((ResponseField.CustomTypeField) Sibling.FIELDS[0]));
            }
        }
    }
}
