/*
 * Carries a genre's id and name as read from a GraphQL response. Mapper builds it from the two
 * FIELDS entries, and marshaller writes them back by the same indices. FRAGMENT_DEFINITION is the
 * text a query document includes to select these fields. Both fields are required, so the
 * constructor rejects null for either.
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
 * A genre as the genre list shows it.
 */
public class Genre implements GraphqlFragment {
    static final ResponseField[] FIELDS = {
            ResponseField.forCustomType("id", "id", null, false, RequestParam.ID, Collections.emptyList()),
            ResponseField.forString("name", "name", null, false, Collections.emptyList())};
    /**
     * Selects exactly the two entries in FIELDS; adding a field means updating this text, FIELDS,
     * the constructor, marshaller and Mapper together.
     */
    public static final String FRAGMENT_DEFINITION = "fragment Genre on Genre {\n  id\n  name\n}";
    public static final List<String> possibleTypes = Collections.singletonList("Genre");
    final String id;
    final String name;

    public Genre(String id, String name) {
        this.id = Utils.checkNotNull(id, "id == null");
        this.name = Utils.checkNotNull(name, "name == null");
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
            @Override
            public void marshal(ResponseWriter writer) {
                writer.writeCustom((ResponseField.CustomTypeField) FIELDS[0], id);
                writer.writeString(FIELDS[1], name);
            }
        };
    }

    public static final class Mapper implements ResponseFieldMapper<Genre> {
        @Override
        public Genre map(ResponseReader reader) {
            // The id is read first as the RequestParam.ID custom scalar, then the name; a null
            // name throws from the constructor.
            String id = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[0]);
            return new Genre(id, reader.readString(FIELDS[1]));
        }
    }
}
