/*
 * Defines the event payloads for Jira and Slack integration lifecycle changes and Jira issue
 * changes. Each payload is a case class extending EventPayload. Its companion supplies a circe
 * semi-auto JSON encoder and decoder and a RoutingKeyProvider with a fixed dotted key. The keys
 * follow integrations.<tool>.<event>.
 */
package draletra.events.system

import draletra.events.{AccountId, EventPayload, OrganizationId, RoutingKeyProvider, Timestamp}
import io.circe.generic.semiauto.{deriveDecoder, deriveEncoder}
import io.circe.{Decoder, Encoder}

object Integrations {

  object Jira {

    /**
     * createdAt is a plain String here, unlike Slack's Timestamp, so decoding keeps whatever text
     * was sent and does no time parsing.
     */
    final case class Created(organizationId: OrganizationId, createdAt: String, timestamp: Timestamp)
        extends EventPayload

    object Created {
      /**
       * Derived codecs use each field name as the JSON key, so renaming a field changes the wire
       * format. They compile only if codecs for OrganizationId and Timestamp are found implicitly.
       */
      implicit lazy val encoder: Encoder[Created] = deriveEncoder[Created]
      implicit lazy val decoder: Decoder[Created] = deriveDecoder[Created]

      /**
       * The key is a constant and reads nothing from the payload, so every instance of this type
       * gets the same key.
       */
      implicit lazy val routingKeyProvider: RoutingKeyProvider[Created] = new RoutingKeyProvider[Created] {
        override def routingKey: String = "integrations.jira.created"
      }
    }

    final case class Deleted(organizationId: OrganizationId, timestamp: Timestamp) extends EventPayload

    object Deleted {
      implicit lazy val encoder: Encoder[Deleted] = deriveEncoder[Deleted]
      implicit lazy val decoder: Decoder[Deleted] = deriveDecoder[Deleted]

      implicit lazy val routingKeyProvider: RoutingKeyProvider[Deleted] = new RoutingKeyProvider[Deleted] {
        override def routingKey: String = "integrations.jira.deleted"
      }
    }

    /**
     * Issue events nest one level deeper, and their keys add an issue segment, for example
     * integrations.jira.issue.opened.
     */
    object Issue {

      /**
       * openedAt and timestamp are separate Timestamp fields, and both are serialized.
       */
      final case class Opened(organizationId: OrganizationId,
                              id: String,
                              title: String,
                              url: String,
                              openedAt: Timestamp,
                              projectKey: String,
                              itemPriority: String,
                              timestamp: Timestamp)
          extends EventPayload

      object Opened {

        implicit lazy val encoder: Encoder[Opened] = deriveEncoder[Opened]
        implicit lazy val decoder: Decoder[Opened] = deriveDecoder[Opened]

        implicit lazy val routingKeyProvider: RoutingKeyProvider[Opened] = new RoutingKeyProvider[Opened] {
          override def routingKey: String = "integrations.jira.issue.opened"
        }
      }

      final case class Closed(
        organizationId: OrganizationId,
        id: String,
        title: String,
        closedAt: Timestamp,
        timestamp: Timestamp
      ) extends EventPayload

      object Closed {

        implicit lazy val encoder: Encoder[Closed] = deriveEncoder[Closed]
        implicit lazy val decoder: Decoder[Closed] = deriveDecoder[Closed]

        implicit lazy val routingKeyProvider: RoutingKeyProvider[Closed] = new RoutingKeyProvider[Closed] {
          override def routingKey: String = "integrations.jira.issue.closed"
        }
      }
    }
  }

  object Slack {

    /**
     * Slack payloads carry the acting AccountId, so their derived codecs also need an AccountId
     * codec in implicit scope.
     */
    final case class Created(organizationId: OrganizationId,
                             createdAt: Timestamp,
                             createdBy: AccountId,
                             timestamp: Timestamp)
        extends EventPayload

    object Created {
      implicit lazy val encoder: Encoder[Created] = deriveEncoder[Created]
      implicit lazy val decoder: Decoder[Created] = deriveDecoder[Created]

      implicit lazy val routingKeyProvider: RoutingKeyProvider[Created] = new RoutingKeyProvider[Created] {
        override def routingKey: String = "integrations.slack.created"
      }
    }

    final case class Updated(organizationId: OrganizationId,
                             updatedAt: Timestamp,
                             updatedBy: AccountId,
                             timestamp: Timestamp)
        extends EventPayload

    object Updated {
      implicit lazy val encoder: Encoder[Updated] = deriveEncoder[Updated]
      implicit lazy val decoder: Decoder[Updated] = deriveDecoder[Updated]

      implicit lazy val routingKeyProvider: RoutingKeyProvider[Updated] = new RoutingKeyProvider[Updated] {
        override def routingKey: String = "integrations.slack.updated"
      }
    }

    /**
     * The JSON of this payload has the same fields as Jira's Deleted. The routing key is the only
     * thing that tells the two apart.
     */
    final case class Deleted(organizationId: OrganizationId, timestamp: Timestamp) extends EventPayload

    object Deleted {
      implicit lazy val encoder: Encoder[Deleted] = deriveEncoder[Deleted]
      implicit lazy val decoder: Decoder[Deleted] = deriveDecoder[Deleted]

      implicit lazy val routingKeyProvider: RoutingKeyProvider[Deleted] = new RoutingKeyProvider[Deleted] {
        override def routingKey: String = "integrations.slack.deleted"
      }
    }
  }
}
