/*
 * Carries an episode id with a playback position and a completion flag, and writes all three as
 * GraphQL input fields. The Builder takes them in any order, but build() checks only the id, so an
 * unset position is 0 and an unset complete is false. toRequest()'s marshaller writes episodeId as
 * the ID scalar, then position as a long, then complete as a boolean.
 */
package net.evnevik.api.request;

import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import java.io.IOException;

public final class EpisodePositionRequest {
  private final String episodeId;

  private final long position;

  private final boolean complete;

  EpisodePositionRequest(String episodeId, long position, boolean complete) {
    this.episodeId = episodeId;
    this.position = position;
    this.complete = complete;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public InputFieldMarshaller toRequest() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeCustom("episodeId", RequestParam.ID, episodeId);
        // Any long, including a negative one, is written exactly as given, because neither the
        // Builder nor build() checks the range.
        writer.writeLong("position", position);
        writer.writeBoolean("complete", complete);
      }
    };
  }

  public static final class Builder {
    private String episodeId;

    private long position;

    private boolean complete;

    Builder() {
    }

    public Builder position(long position) {
      this.position = position;
      return this;
    }

    public Builder episodeId(String episodeId) {
      this.episodeId = episodeId;
      return this;
    }

    public Builder complete(boolean complete) {
      this.complete = complete;
      return this;
    }

    public EpisodePositionRequest build() {
      Utils.checkNotNull(episodeId, "episodeId == null");
      return new EpisodePositionRequest(episodeId, position, complete);
    }
  }
}
