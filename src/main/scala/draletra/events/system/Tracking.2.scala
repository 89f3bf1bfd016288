package draletra.events.system

import java.util.UUID

import draletra.events.Codecs._
import draletra.events._
import io.circe.generic.semiauto._

object Tracking {

  /**
   * deriveEncoder and deriveDecoder use the case-class field names as JSON keys, so renaming or
   * reordering a parameter changes the wire format that consumers read.
   */
  case class AnalysisQueueReport(eventId: UUID, organizations: List[AnalysisQueueOrganizationStatus], timestamp: Timestamp)
      extends EventPayload

  object AnalysisQueueReport {
    /**
     * Lazy, so derivation, which needs the nested codecs imported from Codecs, runs on first use
     * rather than when the object is initialised.
     */
    implicit lazy val encoder: io.circe.Encoder[AnalysisQueueReport] = deriveEncoder

    implicit lazy val decoder: io.circe.Decoder[AnalysisQueueReport] = deriveDecoder

    /**
     * No organization or repository is passed, so this report routes with RoutingProps defaults
     * for every instance.
     */
    implicit lazy val routingKeyProvider: RoutingKeyProvider[AnalysisQueueReport] =
      (_: AnalysisQueueReport) => RoutingProps()
  }

  case class DiscoveryRequested(eventId: UUID,
                                startTimestamp: Timestamp,
                                organizationId: OrganizationId,
                                organizationName: Option[String],
                                repositoryId: ProjectId,
                                repositoryName: Option[String],
                                queueItemId: QueueItemId,
                                itemType: QueueItemType,
                                planValue: PlanValue,
                                retryCount: Int,
                                requestMetadata: DiscoveryRequestMetadata,
                                analysisDetectionTimestamp: Timestamp,
                                provider: Provider,
                                timestamp: Timestamp)
      extends EventPayload

  object DiscoveryRequested {
    implicit lazy val encoder: io.circe.Encoder[DiscoveryRequested] = deriveEncoder

    implicit lazy val decoder: io.circe.Decoder[DiscoveryRequested] = deriveDecoder

    implicit lazy val routingKeyProvider: RoutingKeyProvider[DiscoveryRequested] =
      (event: DiscoveryRequested) =>
        // Language is always "unknown" for discovery events, so language-based routing cannot
        // distinguish them.
        RoutingProps(organization = event.organizationId, repository = event.repositoryId, language = "unknown")
  }

  /**
   * The QueueItemType here is serialized under "requestType", whereas DiscoveryRequested uses
   * "itemType" for the same type.
   */
  case class DiscoveryEnded(eventId: UUID,
                            startTimestamp: Timestamp,
                            endTimestamp: Timestamp,
                            organizationId: OrganizationId,
                            organizationName: Option[String],
                            repositoryId: ProjectId,
                            repositoryName: Option[String],
                            errorType: Option[String],
                            generatedJobs: Option[Seq[JobId]],
                            status: DiscoveryStatus,
                            queueItemId: QueueItemId,
                            requestType: QueueItemType,
                            planValue: PlanValue,
                            retryCount: Int,
                            analysisDetectionTimestamp: Timestamp,
                            provider: Provider,
                            timestamp: Timestamp)
      extends EventPayload

  object DiscoveryEnded {
    implicit lazy val encoder: io.circe.Encoder[DiscoveryEnded] = deriveEncoder

    implicit lazy val decoder: io.circe.Decoder[DiscoveryEnded] = deriveDecoder

    implicit lazy val routingKeyProvider: RoutingKeyProvider[DiscoveryEnded] =
      (event: DiscoveryEnded) =>
        // Same fixed "unknown" language as DiscoveryRequested, so both discovery events route
        // alike.
        RoutingProps(organization = event.organizationId, repository = event.repositoryId, language = "unknown")
  }

  object Commit {

    case class JobCreated(eventId: UUID,
                          jobId: JobId,
                          organizationId: OrganizationId,
                          organizationName: String,
                          repositoryId: ProjectId,
                          repositoryName: String,
                          paymentPlan: Option[Plan],
                          numberOfSeats: Option[Int],
                          commitUUID: CommitUUId,
                          analysisDetectionTimestamp: Timestamp,
                          analyseMoreCommits: Boolean,
                          discoveryPhase: Option[DiscoveryPhase],
                          retryRequestTimestamp: Option[Timestamp],
                          jobType: Option[QueueItemType],
                          provider: Provider,
                          timestamp: Timestamp)
        extends EventPayload

    // Fields "jobType" and "provider" are Options.
    case class JobExecuted(eventId: UUID,
                           jobId: JobId,
                           organizationId: OrganizationId,
                           repositoryId: ProjectId,
                           commitUUID: CommitUUId,
                           retryAttemptNumber: Int,
                           analysisDetectionTimestamp: Timestamp,
                           jobType: Option[QueueItemType],
                           provider: Option[Provider],
                           timestamp: Timestamp)
        extends EventPayload

    object JobCreated {
      implicit lazy val encoder: io.circe.Encoder[JobCreated] = deriveEncoder

      implicit lazy val decoder: io.circe.Decoder[JobCreated] = deriveDecoder

      /**
       * Language is not set here, so the RoutingProps default applies, unlike the discovery
       * events.
       */
      implicit lazy val routingKeyProvider: RoutingKeyProvider[JobCreated] =
        (event: JobCreated) => RoutingProps(organization = event.organizationId, repository = event.repositoryId)
    }

    object JobExecuted {
      implicit lazy val encoder: io.circe.Encoder[JobExecuted] = deriveEncoder

      /**
       * The derived decoder reads a missing key for an Option field as None, so payloads without
       * jobType or provider still decode.
       */
      implicit lazy val decoder: io.circe.Decoder[JobExecuted] = deriveDecoder

      implicit lazy val routingKeyProvider: RoutingKeyProvider[JobExecuted] =
        (event: JobExecuted) => RoutingProps(organization = event.organizationId, repository = event.repositoryId)
    }

  }

}
