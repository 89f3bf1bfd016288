/*
 * Defines two message payloads about findings, one for a newly inserted finding and one for an
 * updated vulnerable dependency, each a case class extending EventPayload. Each companion object
 * supplies a circe JSON encoder and decoder derived from the case class fields, plus a
 * RoutingKeyProvider that returns a constant routing key. The nested objects only group the types;
 * the codecs and the key are found through implicit resolution on the payload type.
 */
package draletra.events.system

import draletra.events._
import io.circe.generic.semiauto.{deriveDecoder, deriveEncoder}
import io.circe.{Decoder, Encoder}

object SRM {

  object Draletra {

    object Finding {

      /**
       * The derived codecs use the field names as JSON keys, so renaming a field changes the wire
       * format. The Option fields decode as None when their key is absent or null.
       */
      final case class Inserted(id: java.util.UUID,
                                organizationId: OrganizationId,
                                source: String,
                                sourceId: String,
                                title: String,
                                owner: Option[String],
                                priority: String,
                                openedAt: Timestamp,
                                closedAt: Option[Timestamp],
                                group: String,
                                createdAt: Timestamp,
                                updatedAt: Timestamp,
                                repositoryId: ProjectId,
                                repositoryName: String,
                                commitId: CommitId,
                                commitUuid: CommitUUId,
                                commitCreatedTimestamp: Timestamp,
                                category: String,
                                severity: String,
                                startLine: Int,
                                filepath: String,
                                patternInternalId: String,
                                subCategory: Option[String],
                                scanType: Option[String],
                                timestamp: Timestamp)
          extends EventPayload
      object Inserted {
        /**
         * These are lazy vals, so they are built on first use and do not depend on the order in
         * which the companion's members are initialized.
         */
        implicit lazy val encoder: Encoder[Inserted] = deriveEncoder[Inserted]
        implicit lazy val decoder: Decoder[Inserted] = deriveDecoder[Inserted]

        implicit lazy val routingKeyProvider: RoutingKeyProvider[Inserted] =
          new RoutingKeyProvider[Inserted] {
            // One fixed key per event type, with segments following the object nesting
            // SRM.Draletra.Finding.Inserted in lower case.
            override def routingKey: String = "srm.draletra.finding.inserted"
          }
      }

      object VulnerableDependency {

        /**
         * findingId is a plain String, unlike the UUID id of Inserted, so any string decodes.
         * Because fixVersions wraps a list in Option, an absent key decodes to None, while an
         * empty JSON array decodes to Some(Nil).
         */
        final case class Updated(findingId: String,
                                 draletraIssueId: String,
                                 repositoryId: ProjectId,
                                 organizationId: OrganizationId,
                                 severity: String,
                                 externalId: String,
                                 dependencyName: String,
                                 dependencyVersion: String,
                                 title: String,
                                 fixVersions: Option[List[String]],
                                 displayedState: String,
                                 openedAt: Timestamp,
                                 closedAt: Option[Timestamp],
                                 ignoredAt: Option[Timestamp],
                                 timestamp: Timestamp)
            extends EventPayload
        object Updated {
          implicit lazy val encoder: Encoder[Updated] = deriveEncoder[Updated]
          implicit lazy val decoder: Decoder[Updated] = deriveDecoder[Updated]

          implicit lazy val routingKeyProvider: RoutingKeyProvider[Updated] =
            new RoutingKeyProvider[Updated] {
              // This key follows the nesting path in the same way as the Inserted key, but the
              // vulnerableDependency segment keeps its camel case. It is a fixed string, so
              // changing it changes where every Updated event is routed.
              override def routingKey: String = "srm.draletra.finding.vulnerableDependency.updated"
            }
        }
      }
    }
  }
}
