package draletra.events.system

import java.util.UUID

import draletra.events.{
  CommitId,
  CommitUUId,
  EventPayload,
  JobId,
  OrganizationId,
  ProjectId,
  PullRequestId,
  RoutingKeyProvider,
  Timestamp
}

/**
 * Each event below pairs a case class with a companion holding its JSON codecs and the routing key
 * it is published under.
 */
object Tracking {
  object PullRequest {
    /**
     * Several fields are Option, so the derived decoder also accepts JSON where those keys are
     * missing and reads them as None.
     */
    final case class JobCompleted(eventId: UUID,
                                  jobId: JobId,
                                  organizationId: OrganizationId,
                                  repositoryId: ProjectId,
                                  pullRequestId: PullRequestId,
                                  sourceCommitUUID: CommitUUId,
                                  commonAncestorCommitUUID: CommitUUId,
                                  retryAttemptNumber: Int,
                                  analysisDetectionTimestamp: Timestamp,
                                  terminationCause: draletra.events.system.JobTerminationCause.Value,
                                  workerFailureReason: Option[draletra.events.system.WorkerFailureReason.Value],
                                  jobType: Option[draletra.events.system.JobType.Value],
                                  provider: Option[draletra.events.ProviderType.Value],
                                  timestamp: Timestamp)
        extends EventPayload
    object JobCompleted {

      /**
       * Semiauto derivation uses the constructor parameter names as JSON keys, so renaming a field
       * changes the wire format and breaks decoding of payloads written with the old name.
       */
      implicit lazy val encoder: io.circe.Encoder[JobCompleted] = {
        import io.circe.generic.semiauto._
        deriveEncoder[JobCompleted]
      }

      /**
       * Decoding fails for the whole event if any non-Option field is missing or has the wrong
       * type.
       */
      implicit lazy val decoder: io.circe.Decoder[JobCompleted] = {
        import io.circe.generic.semiauto._
        deriveDecoder[JobCompleted]
      }

      implicit lazy val routingKeyProvider: RoutingKeyProvider[JobCompleted] =
        new RoutingKeyProvider[JobCompleted] {
          // The routing key is fixed per event type. Changing it changes where the event is
          // routed, while the payload stays the same.
          override val routingKey: String = "pull-request.tracking.job-completed"
        }
    }

    final case class PreparationStarted(eventId: UUID,
                                        jobId: JobId,
                                        repositoryId: ProjectId,
                                        pullRequestId: PullRequestId,
                                        organizationId: OrganizationId,
                                        sourceCommitUUID: CommitUUId,
                                        commonAncestorCommitUUID: CommitUUId,
                                        analysisDetectionTimestamp: Timestamp,
                                        jobCreationTimestamp: Timestamp,
                                        jobScope: draletra.events.system.JobScope.Value,
                                        isRetry: Boolean,
                                        analysisRetryAttemptNumber: Int,
                                        numberOfBranches: Int,
                                        numberOfPrs: Int,
                                        provider: Option[draletra.events.ProviderType.Value],
                                        timestamp: Timestamp)
        extends EventPayload
    object PreparationStarted {

      implicit lazy val encoder: io.circe.Encoder[PreparationStarted] = {
        import io.circe.generic.semiauto._
        deriveEncoder[PreparationStarted]
      }

      implicit lazy val decoder: io.circe.Decoder[PreparationStarted] = {
        import io.circe.generic.semiauto._
        deriveDecoder[PreparationStarted]
      }

      implicit lazy val routingKeyProvider: RoutingKeyProvider[PreparationStarted] =
        new RoutingKeyProvider[PreparationStarted] {
          override val routingKey: String = "pull-request.tracking.preparation-started"
        }
    }

    /**
     * Unlike JobCompleted and PreparationStarted, provider is required here, so decoding fails if
     * the key is absent.
     */
    final case class RunningTasksStarted(eventId: UUID,
                                         jobId: JobId,
                                         repositoryId: ProjectId,
                                         organizationId: OrganizationId,
                                         pullRequestId: PullRequestId,
                                         srcCommitUUID: CommitUUId,
                                         srcCommitId: CommitId,
                                         commonAncestorCommitUUID: CommitUUId,
                                         commonAncestorCommitId: CommitId,
                                         analysisRetryAttemptNumber: Int,
                                         analysisDetectionTimestamp: Timestamp,
                                         provider: draletra.events.ProviderType.Value,
                                         timestamp: Timestamp)
        extends EventPayload
    object RunningTasksStarted {

      implicit lazy val encoder: io.circe.Encoder[RunningTasksStarted] = {
        import io.circe.generic.semiauto._
        deriveEncoder[RunningTasksStarted]
      }

      implicit lazy val decoder: io.circe.Decoder[RunningTasksStarted] = {
        import io.circe.generic.semiauto._
        deriveDecoder[RunningTasksStarted]
      }

      implicit lazy val routingKeyProvider: RoutingKeyProvider[RunningTasksStarted] =
        new RoutingKeyProvider[RunningTasksStarted] {
          override val routingKey: String = "pull-request.tracking.running-tasks-started"
        }
    }

    /**
     * This has the same fields as RunningTasksStarted, so the JSON of the two is
     * indistinguishable. Only the routing key tells them apart. Any field change should be made to
     * both so they stay in step.
     */
    final case class RunningTasksEnded(eventId: UUID,
                                       jobId: JobId,
                                       repositoryId: ProjectId,
                                       organizationId: OrganizationId,
                                       pullRequestId: PullRequestId,
                                       srcCommitUUID: CommitUUId,
                                       srcCommitId: CommitId,
                                       commonAncestorCommitUUID: CommitUUId,
                                       commonAncestorCommitId: CommitId,
                                       analysisRetryAttemptNumber: Int,
                                       analysisDetectionTimestamp: Timestamp,
                                       provider: draletra.events.ProviderType.Value,
                                       timestamp: Timestamp)
        extends EventPayload
    object RunningTasksEnded {

      implicit lazy val encoder: io.circe.Encoder[RunningTasksEnded] = {
        import io.circe.generic.semiauto._
        deriveEncoder[RunningTasksEnded]
      }

      implicit lazy val decoder: io.circe.Decoder[RunningTasksEnded] = {
        import io.circe.generic.semiauto._
        deriveDecoder[RunningTasksEnded]
      }

      /**
       * This key differs from RunningTasksStarted's key only in its last segment, and that segment
       * is what separates the two events.
       */
      implicit lazy val routingKeyProvider: RoutingKeyProvider[RunningTasksEnded] =
        new RoutingKeyProvider[RunningTasksEnded] {
          override val routingKey: String = "pull-request.tracking.running-tasks-ended"
        }
    }
  }
}
