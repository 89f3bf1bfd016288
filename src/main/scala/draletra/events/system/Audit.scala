/*
 * Describes a single audit event payload, with circe JSON codecs derived from its fields and one
 * fixed routing key.
 */
package draletra.events.system

import java.util.UUID

import draletra.events._
import io.circe.generic.semiauto._
import io.circe.{Decoder, Encoder}

object Audit {

  final case class EventCreated(orgId: OrganizationId,
                                orgAuditId: UUID,
                                actor: Actor,
                                action: String,
                                result: ActionResult.Value,
                                source: Option[EventSource.Value],
                                description: Option[String],
                                repositoryName: Option[ProjectName],
                                details: Option[String],
                                entityId: Option[String],
                                timestamp: Timestamp)
      extends EventPayload

  object EventCreated {
    /**
     * Semiauto derivation maps each case-class field to a JSON key of the same name, so renaming a
     * field changes the wire format; None values encode as null by default.
     */
    implicit lazy val encoder: Encoder[EventCreated] = deriveEncoder
    implicit lazy val decoder: Decoder[EventCreated] = deriveDecoder

    /**
     * The method takes no event, so every EventCreated shares this one key.
     */
    implicit lazy val routingKeyProvider: RoutingKeyProvider[EventCreated] = {
      new RoutingKeyProvider[EventCreated] {
        override def routingKey: String = "system.audit.eventCreated"
      }
    }
  }

}
