/*
 * Packages an episode id and a free-text reason as GraphQL input: the Builder gathers both,
 * build() refuses either being null, and toRequest() returns a marshaller that writes episodeId as
 * the ID scalar and reason as a plain string.
 */
package net.evnevik.api.request;

import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import java.io.IOException;

public final class ReportEpisodeRequest {
  private final String episodeId;

  private final String reason;

  ReportEpisodeRequest(String episodeId, String reason) {
    this.episodeId = episodeId;
    this.reason = reason;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public InputFieldMarshaller toRequest() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeCustom("episodeId", RequestParam.ID, episodeId);
        // reason goes through writeString rather than a custom scalar, so it is sent as an
        // ordinary String field; an empty reason passes the null check in build().
        writer.writeString("reason", reason);
      }
    };
  }

  public static final class Builder {
    private String episodeId;

    private String reason;

    Builder() {
    }

    public Builder episodeId(String episodeId) {
      this.episodeId = episodeId;
      return this;
    }

    public Builder reason(String reason) {
      this.reason = reason;
      return this;
    }

    /**
     * Both fields are checked through Utils.checkNotNull before construction, and each has its own
     * message.
     */
    public ReportEpisodeRequest build() {
      Utils.checkNotNull(episodeId, "episodeId == null");
      Utils.checkNotNull(reason, "reason == null");
      return new ReportEpisodeRequest(episodeId, reason);
    }
  }
}
