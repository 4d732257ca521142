/*
 * Wraps a single episode id for use as GraphQL input: the Builder collects the id, build() rejects
 * null, and toRequest() returns a marshaller that, when the client's writer calls it, emits the id
 * as the field "episodeId" typed with the ID custom scalar.
 */
package net.evnevik.api.request;

import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import java.io.IOException;

public final class EpisodeIdQuery {
  private final String episodeId;

  EpisodeIdQuery(String episodeId) {
    this.episodeId = episodeId;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public InputFieldMarshaller toRequest() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // RequestParam.ID gives this value the GraphQL type name ID and the Java type String,
        // which matches the field.
        writer.writeCustom("episodeId", RequestParam.ID, episodeId);
      }
    };
  }

  public static final class Builder {
    private String episodeId;

    Builder() {
    }

    public Builder episodeId(String episodeId) {
      this.episodeId = episodeId;
      return this;
    }

    /**
     * The episodeId is checked through Utils.checkNotNull before construction. The constructor is
     * package-private, so callers must go through this builder.
     */
    public EpisodeIdQuery build() {
      Utils.checkNotNull(episodeId, "episodeId == null");
      return new EpisodeIdQuery(episodeId);
    }
  }
}
