/*
 * Builds the Login mutation from a facebookToken and maps its reply. Variables holds the token and
 * exposes it both as a value map and through an input marshaller. Data.Mapper reads login through
 * Login.Mapper, which in turn reads user through User.Mapper. In Login every field is optional,
 * while User requires both id and name. The marshallers mirror the mappers field by field.
 */
package net.evnevik.tvshow;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import net.evnevik.api.request.RequestParam;

/**
 * Signs in with a Facebook access token. On success login() holds the API token that later
 * requests carry and the user; on failure its error.
 */
public final class LoginMutation implements Mutation<LoginMutation.Data, LoginMutation.Data, LoginMutation.Variables> {
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "Login";
        }
    };
    private final LoginMutation.Variables variables;

    public LoginMutation(String facebookToken) {
        // A null token fails here, so Variables never holds null.
        this.variables = new LoginMutation.Variables(Utils.checkNotNull(facebookToken, "facebookToken == null"));
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public String queryDocument() {
        // The token is passed as the variable $facebookToken, so its value never appears in the
        // document text.
        return "mutation Login($facebookToken: String!) {\n  login(facebookToken: $facebookToken) {\n    token\n    user {\n      id\n      name\n    }\n    error\n  }\n}";
    }

    @Override
    public String operationId() {
        return "1c0c75867b1d5bb101367285154fef1d13d382afee3723ecdb5b867ffad607a2";
    }

    @Override
    public LoginMutation.Variables variables() {
        return this.variables;
    }

    @Override
    public LoginMutation.Data wrapData(LoginMutation.Data data) {
        return data;
    }

    @Override
    public ResponseFieldMapper<LoginMutation.Data> responseFieldMapper() {
        return new Data.Mapper();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String facebookToken;

        Builder() {
        }

        /**
         * Unset until called; build() then hands null to the constructor, which rejects it.
         */
        public Builder facebookToken(String facebookToken) {
            this.facebookToken = facebookToken;
            return this;
        }

        public LoginMutation build() {
            return new LoginMutation(this.facebookToken);
        }
    }

    public static final class Variables extends Operation.Variables {
        private final String facebookToken;

        Variables(String facebookToken) {
            this.facebookToken = facebookToken;
        }

        @Override
        public Map<String, Object> valueMap() {
            // A single entry under the same name the document declares, $facebookToken.
            return Collections.<String, Object>singletonMap("facebookToken", this.facebookToken);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // Writes the same one variable as valueMap(), under the same key.
                    writer.writeString("facebookToken", facebookToken);
                }
            };
        }
    }

    public static class Data implements Operation.Data {
        /**
         * The argument map does not hold the token itself. It marks facebookToken as a reference
         * to the variable of that name, with kind Variable, which is how field arguments point at
         * operation variables.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forObject("login", "login", new UnmodifiableMapBuilder<String, Object>(1)
                        .put("facebookToken", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "facebookToken").build())
                        .build(), false, Collections.emptyList())};
        final Login login;

        public Data(Login login) {
            // login itself is non-optional, even though every field inside it may be null.
            this.login = Utils.checkNotNull(login, "login == null");
        }

        public Login login() {
            return this.login;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeObject(FIELDS[0], login.marshaller());
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<Data> {
            final Login.Mapper loginFieldMapper = new Login.Mapper();

            @Override
            public Data map(ResponseReader reader) {
                return new Data(reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<Login>() {
                    @Override
                    public Login read(ResponseReader reader) {
                        return loginFieldMapper.map(reader);
                    }
                }));
            }
        }
    }

    public static class Login {
        /**
         * All three entries are optional: token, user and error may each be absent, and the
         * constructor below accepts nulls.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("token", "token", null, true, Collections.emptyList()),
                ResponseField.forObject("user", "user", null, true, Collections.emptyList()),
                ResponseField.forString("error", "error", null, true, Collections.emptyList())};
        final String token;
        final User user;
        final String error;

        public Login(String token, User user, String error) {
            this.token = token;
            this.user = user;
            this.error = error;
        }

        public String token() {
            return this.token;
        }

        public User user() {
            return this.user;
        }

        public String error() {
            return this.error;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(Login.FIELDS[0], token);
                    // user may be null, so its marshaller is fetched only when present and null is
                    // written otherwise.
                    writer.writeObject(Login.FIELDS[1], user != null ? user.marshaller() : null);
                    writer.writeString(Login.FIELDS[2], error);
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<Login> {
            final User.Mapper userFieldMapper = new User.Mapper();

            @Override
            public Login map(ResponseReader reader) {
                String token = reader.readString(Login.FIELDS[0]);
                User user = reader.readObject(Login.FIELDS[1], new ResponseReader.ObjectReader<User>() {
                    @Override
                    public User read(ResponseReader reader) {
                        return userFieldMapper.map(reader);
                    }
                });
                // The read order token, user, error follows the FIELDS indexes.
                return new Login(token, user, reader.readString(Login.FIELDS[2]));
            }
        }
    }

    public static class User {
        static final ResponseField[] FIELDS = {
                ResponseField.forCustomType("id", "id", null, false, RequestParam.ID, Collections.emptyList()),
                ResponseField.forString("name", "name", null, false, Collections.emptyList())};
        final String id;
        final String name;

        public User(String id, String name) {
            // Both fields are non-optional, so a user object without id or name fails here.
            this.id = Utils.checkNotNull(id, "id == null");
            this.name = Utils.checkNotNull(name, "name == null");
        }

        public String id() {
            return this.id;
        }

        public String name() {
            return this.name;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // The cast is needed because FIELDS is typed as plain ResponseField; entry 0
                    // is built with forCustomType, so it holds.
                    writer.writeCustom((ResponseField.CustomTypeField) User.FIELDS[0], id);
                    writer.writeString(User.FIELDS[1], name);
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<User> {
            @Override
            public User map(ResponseReader reader) {
                String id = reader.readCustomType((ResponseField.CustomTypeField) User.FIELDS[0]);
                return new User(id, reader.readString(User.FIELDS[1]));
            }
        }
    }
}
