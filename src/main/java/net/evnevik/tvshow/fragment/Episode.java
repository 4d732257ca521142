/*
 * Holds one episode read from a GraphQL response and can write it back out in the same shape.
 * Episode.Mapper reads the five entries of FIELDS, hands the nested bookmark object to
 * Bookmark.Mapper, and calls the constructor. marshaller writes the same entries by the same
 * indices, so FIELDS is the single layout both directions rely on. Only id is null-checked; name
 * and bookmark may be null.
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
 * An episode of the details screen's list, with the user's bookmark (null when never played).
 * TvShowEpisodesQuery's document holds this fragment's definition.
 */
public class Episode implements GraphqlFragment {
    /**
     * Each entry's fourth argument marks the field optional: name and bookmark may be absent or
     * null, and the rest are required. The id is read as the RequestParam.ID custom scalar.
     */
    static final ResponseField[] FIELDS = {
            ResponseField.forCustomType("id", "id", null, false, RequestParam.ID, Collections.emptyList()),
            ResponseField.forLong("season", "season", null, false, Collections.emptyList()),
            ResponseField.forLong("number", "number", null, false, Collections.emptyList()),
            ResponseField.forString("name", "name", null, true, Collections.emptyList()),
            ResponseField.forObject("bookmark", "bookmark", null, true, Collections.emptyList())};
    /**
     * Lists the schema type names this fragment applies to.
     */
    public static final List<String> possibleTypes = Collections.singletonList("Episode");
    final String id;
    final long season;
    final long number;
    final String name;
    final Bookmark bookmark;

    public Episode(String id, long season, long number, String name, Bookmark bookmark) {
        this.id = Utils.checkNotNull(id, "id == null");
        this.season = season;
        this.number = number;
        this.name = name;
        this.bookmark = bookmark;
    }

    public String getId() {
        return this.id;
    }

    public long getSeason() {
        return this.season;
    }

    public long getNumber() {
        return this.number;
    }

    public String getName() {
        return this.name;
    }

    public Bookmark getBookmark() {
        return this.bookmark;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
            @Override
            public void marshal(ResponseWriter writer) {
                // Field order here follows FIELDS; changing an index in FIELDS means changing it
                // here and in Mapper.map too.
                writer.writeCustom((ResponseField.CustomTypeField) FIELDS[0], id);
                writer.writeLong(FIELDS[1], season);
                writer.writeLong(FIELDS[2], number);
                writer.writeString(FIELDS[3], name);
                // A null bookmark is written as null instead of calling its marshaller.
                writer.writeObject(FIELDS[4], bookmark != null ? bookmark.marshaller() : null);
            }
        };
    }

    public static final class Mapper implements ResponseFieldMapper<Episode> {
        /**
         * Nested mapper created once and reused for each episode this Mapper maps.
         */
        final Bookmark.Mapper bookmarkFieldMapper = new Bookmark.Mapper();

        @Override
        public Episode map(ResponseReader reader) {
            // The cast relies on FIELDS[0] having been built with forCustomType.
            String id = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[0]);
            long season = reader.readLong(FIELDS[1]);
            long number = reader.readLong(FIELDS[2]);
            String name = reader.readString(FIELDS[3]);
            // When the response holds a null bookmark, the reader returns null without calling the
            // nested mapper.
            Bookmark bookmark = reader.readObject(FIELDS[4], new ResponseReader.ObjectReader<Bookmark>() {
                @Override
                public Bookmark read(ResponseReader reader) {
                    return bookmarkFieldMapper.map(reader);
                }
            });
            return new Episode(id, season, number, name, bookmark);
        }
    }

    /**
     * Where the user stopped, in milliseconds, and whether the episode was watched to the end. The
     * player's model.Episode reuses this class.
     */
    public static class Bookmark {
        /**
         * Both bookmark fields are required, so position and complete are primitives with no null
         * case.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forLong("position", "position", null, false, Collections.emptyList()),
                ResponseField.forBoolean("complete", "complete", null, false, Collections.emptyList())};
        final long position;
        final boolean complete;

        public Bookmark(long position, boolean complete) {
            this.position = position;
            this.complete = complete;
        }

        public long getPosition() {
            return this.position;
        }

        public boolean isComplete() {
            return this.complete;
        }

        /**
         * True when playing should start from the beginning: nothing saved, or watched to the end.
         */
        public boolean isEmpty() {
            // Examples: position 0 gives true; position 120000 with complete false gives false;
            // any position with complete true gives true.
            return this.position == 0L || this.complete;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeLong(Bookmark.FIELDS[0], position);
                    writer.writeBoolean(Bookmark.FIELDS[1], complete);
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<Bookmark> {
            @Override
            public Bookmark map(ResponseReader reader) {
                long position = reader.readLong(Bookmark.FIELDS[0]);
                // Position is read before complete, matching the order of Bookmark.FIELDS.
                return new Bookmark(position, reader.readBoolean(Bookmark.FIELDS[1]));
            }
        }
    }
}
