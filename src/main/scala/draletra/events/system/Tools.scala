/*
 * Two tool event payloads, a pattern change carrying tool UUID, pattern id and timestamp and a
 * general change carrying only a timestamp, each with circe codecs derived from its fields and a
 * routing key found implicitly by publishers.
 */
package draletra.events.system

import java.util.UUID

import draletra.events._
import io.circe.generic.semiauto.{deriveDecoder, deriveEncoder}
import io.circe.{Decoder, Encoder}

object Tools {

  object Pattern {

    final case class Updated(toolUuid: UUID,
                             patternId: String,
                             timestamp: Timestamp)
      extends EventPayload

    object Updated {
      implicit lazy val encoder: Encoder[Updated] = deriveEncoder
      implicit lazy val decoder: Decoder[Updated] = deriveDecoder

      implicit lazy val routingKeyProvider: RoutingKeyProvider[Updated] = new RoutingKeyProvider[Updated] {
        // Nested under pattern so consumers can bind to it apart from the general key.
        override def routingKey: String = "system.tools.pattern.updated"
      }
    }

  }

  /**
   * Shares its simple name with Pattern.Updated, so refer to each by its full path.
   */
  final case class Updated(timestamp: Timestamp) extends EventPayload

  object Updated {
    implicit lazy val encoder: Encoder[Updated] = deriveEncoder
    implicit lazy val decoder: Decoder[Updated] = deriveDecoder

    implicit lazy val routingKeyProvider: RoutingKeyProvider[Updated] = new RoutingKeyProvider[Updated] {
      override def routingKey: String = "system.tools.updated"
    }
  }
}
