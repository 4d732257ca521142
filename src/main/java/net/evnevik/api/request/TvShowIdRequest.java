/*
 * Holds a TV show id as GraphQL input. Values come in through Builder, whose build() throws if the
 * id is null; toRequest() then returns a marshaller that writes the id as "tvShowId" with the ID
 * custom scalar and writes no other field.
 */
package net.evnevik.api.request;

import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import java.io.IOException;

public final class TvShowIdRequest {
  private final String tvShowId;

  TvShowIdRequest(String tvShowId) {
    this.tvShowId = tvShowId;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public InputFieldMarshaller toRequest() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // Empty or blank ids pass build() and are written unchanged.
        writer.writeCustom("tvShowId", RequestParam.ID, tvShowId);
      }
    };
  }

  public static final class Builder {
    private String tvShowId;

    Builder() {
    }

    public Builder tvShowId(String tvShowId) {
      this.tvShowId = tvShowId;
      return this;
    }

    /**
     * The tvShowId is checked through Utils.checkNotNull before construction. The constructor is
     * package-private, so callers must go through this builder.
     */
    public TvShowIdRequest build() {
      Utils.checkNotNull(tvShowId, "tvShowId == null");
      return new TvShowIdRequest(tvShowId);
    }
  }
}
