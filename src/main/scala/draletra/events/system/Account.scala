/*
 * Defines an event payload announcing an account's new email list, with its organizations and
 * timestamp, plus JSON codecs and a fixed routing key.
 */
package draletra.events.system

import draletra.events.{AccountId, EventPayload, OrganizationId, RoutingKeyProvider, Timestamp}
import io.circe.generic.semiauto.{deriveDecoder, deriveEncoder}
import io.circe.{Decoder, Encoder}

object Account {
  object Account {
    object Emails {
      final case class Updated(accountId: AccountId,
                               organizationIds: Seq[OrganizationId],
                               emails: Seq[String],
                               timestamp: Timestamp)
          extends EventPayload

      object Updated {
        /**
         * Semiauto derivation uses the case class field names as JSON keys, so renaming a field
         * changes the wire format.
         */
        implicit lazy val encoder: Encoder[Updated] = deriveEncoder[Updated]
        implicit lazy val decoder: Decoder[Updated] = deriveDecoder[Updated]
        implicit lazy val routingKeyProvider: RoutingKeyProvider[Updated] = new RoutingKeyProvider[Updated] {
          // Every instance gets this same key, whatever the payload holds.
          override def routingKey: String = "system.account.account.emails.updated"
        }
      }
    }
  }
}
