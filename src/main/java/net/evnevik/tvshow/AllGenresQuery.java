/*
 * Fetches every genre with a query that takes no variables, and maps the JSON reply into a small
 * tree: Data holds allGenres, AllGenres holds the items list, and each Item holds its __typename
 * and a Genre read from the spread fragment. Each level's Mapper delegates the nested object to
 * the next level's Mapper. Each marshaller writes the same fields in the same FIELDS order. Every
 * field here is non-null, and the constructors check it, so a missing value fails the mapping
 * instead of producing a partial tree.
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
import java.util.List;
import net.evnevik.tvshow.fragment.Genre;

/**
 * Every genre, for the genre list.
 */
public final class AllGenresQuery implements Query<AllGenresQuery.Data, AllGenresQuery.Data, Operation.Variables> {
    /**
     * This name matches the operation name inside queryDocument.
     */
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "AllGenres";
        }
    };

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public String queryDocument() {
        // The Genre fragment's definition is appended to the query text. The ...Genre spread can
        // only resolve when that definition is sent along with it.
        return "query AllGenres {\n  allGenres {\n    items {\n      __typename\n      ...Genre\n    }\n  }\n}\n"
                + Genre.FRAGMENT_DEFINITION;
    }

    @Override
    public String operationId() {
        // An opaque id for this query text that Apollo can send in place of the document.
        return "ac3d63c01237cfa089e5b17977548a38720f6254cc45920cf518c2e01f2fc9b3";
    }

    @Override
    public Operation.Variables variables() {
        // The query declares no arguments, so the library's shared empty variables are returned.
        return Operation.EMPTY_VARIABLES;
    }

    @Override
    public AllGenresQuery.Data wrapData(AllGenresQuery.Data data) {
        // The response data is already the type callers use, so it is passed through unchanged.
        return data;
    }

    @Override
    public ResponseFieldMapper<AllGenresQuery.Data> responseFieldMapper() {
        return new Data.Mapper();
    }

    public static class Data implements Operation.Data {
        /**
         * allGenres is a required object with no arguments. Index 0 of this array is the key that
         * both the Mapper and the marshaller use.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forObject("allGenres", "allGenres", null, false, Collections.emptyList())};
        final AllGenres allGenres;

        public Data(AllGenres allGenres) {
            // A reply without allGenres stops here, so getAllGenres never returns null.
            this.allGenres = Utils.checkNotNull(allGenres, "allGenres == null");
        }

        public AllGenres getAllGenres() {
            return this.allGenres;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // The nested object writes its own fields through AllGenres' marshaller under
                    // the allGenres key.
                    writer.writeObject(FIELDS[0], allGenres.marshaller());
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<Data> {
            final AllGenres.Mapper allGenresFieldMapper = new AllGenres.Mapper();

            @Override
            public Data map(ResponseReader reader) {
                // The reader hands the nested object to AllGenres.Mapper. The one mapper instance
                // in the field is reused on every map call.
                return new Data(reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<AllGenres>() {
                    @Override
                    public AllGenres read(ResponseReader reader) {
                        return allGenresFieldMapper.map(reader);
                    }
                }));
            }
        }
    }

    public static class AllGenres {
        static final ResponseField[] FIELDS = {
                ResponseField.forList("items", "items", null, false, Collections.emptyList())};
        final List<Item> items;

        public AllGenres(List<Item> items) {
            this.items = Utils.checkNotNull(items, "items == null");
        }

        public List<Item> getItems() {
            return this.items;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeList(AllGenres.FIELDS[0], items, new ResponseWriter.ListWriter<Item>() {
                        @Override
                        public void write(List<Item> items, ResponseWriter.ListItemWriter listItemWriter) {
                            // Items are written in list order, and each item writes itself through
                            // its own marshaller.
                            for (Item item : items) {
                                listItemWriter.writeObject(item.marshaller());
                            }
                        }
                    });
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<AllGenres> {
            final Item.Mapper itemFieldMapper = new Item.Mapper();

            @Override
            public AllGenres map(ResponseReader reader) {
                // Each list element is read as an object through the single shared Item.Mapper, so
                // the resulting list keeps the server's order.
                return new AllGenres(reader.readList(AllGenres.FIELDS[0], new ResponseReader.ListReader<Item>() {
                    @Override
                    public Item read(ResponseReader.ListItemReader listItemReader) {
                        return listItemReader.readObject(new ResponseReader.ObjectReader<Item>() {
                            @Override
                            public Item read(ResponseReader reader) {
                                return itemFieldMapper.map(reader);
                            }
                        });
                    }
                }));
            }
        }
    }

    public static class Item {
        /**
         * Both entries use the __typename key. The first reads the string. The second makes the
         * reader branch on that value, so the Genre fragment is read only for types listed in
         * Genre.possibleTypes.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forFragment("__typename", "__typename", Genre.possibleTypes)};
        final String typename;
        final Fragments fragments;

        public Item(String typename, Fragments fragments) {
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
                    writer.writeString(Item.FIELDS[0], typename);
                    // The fragment writes its fields into this same object after __typename, flat
                    // rather than nested, just as the spread reads them.
                    fragments.genre.marshaller().marshal(writer);
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<Item> {
            final Genre.Mapper genreFieldMapper = new Genre.Mapper();

            @Override
            public Item map(ResponseReader reader) {
                String typename = reader.readString(Item.FIELDS[0]);
                Genre genre = reader.readConditional(Item.FIELDS[1], new ResponseReader.ConditionalTypeReader<Genre>() {
                    @Override
                    public Genre read(String conditionalType, ResponseReader reader) {
                        // A type outside Genre.possibleTypes gives null. The null check in
                        // Fragments then rejects the item.
                        return Genre.possibleTypes.contains(conditionalType) ? genreFieldMapper.map(reader) : null;
                    }
                });
                return new Item(typename, new Fragments(genre));
            }
        }

        public static class Fragments {
            final Genre genre;

            public Fragments(Genre genre) {
                this.genre = Utils.checkNotNull(genre, "genre == null");
            }

            public Genre getGenre() {
                return this.genre;
            }
        }
    }
}
