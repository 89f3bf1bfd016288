package draletra.events.system

import draletra.events._
import draletra.events.system.Enums.PullRequestState
import io.circe.generic.semiauto._
import io.circe.{Decoder, Encoder}

object Tracking {

  object PullRequest {

    case class AnalysisDetails(eventId: java.util.UUID,
                               jobId: JobId,
                               organizationId: OrganizationId,
                               repositoryId: ProjectId,
                               pullRequestId: PullRequestId,
                               sourceCommitUUID: CommitUUId,
                               sourceCommitId: CommitId,
                               commonAncestorCommitUUID: CommitUUId,
                               commonAncestorCommitId: CommitId,
                               retryAttemptNumber: Int,
                               numChangedFiles: Int,
                               analysisDetectionTimestamp: Timestamp,
                               provider: Enums.Provider.Value,
                               timestamp: Timestamp)
        extends EventPayload

    object AnalysisDetails {
      /**
       * The derived codecs use each parameter name as the JSON key, so renaming a field changes
       * the message format and stops older messages from decoding.
       */
      implicit lazy val encoder: Encoder[AnalysisDetails] = deriveEncoder[AnalysisDetails]
      implicit lazy val decoder: Decoder[AnalysisDetails] = deriveDecoder[AnalysisDetails]

      /**
       * Implicits in a companion object are in implicit scope for this type, so callers find the
       * routing key without an import.
       */
      implicit lazy val routingKeyProvider: RoutingKeyProvider[AnalysisDetails] = {
        new AnalysisDetailsRoutingKeyProvider
      }
    }

    /**
     * This event names its ProjectId field projectId, while the other two pull request events call
     * it repositoryId. Making the names match would change the JSON key of one of them.
     */
    case class TaskStarted(eventId: java.util.UUID,
                           jobId: JobId,
                           organizationId: OrganizationId,
                           projectId: ProjectId,
                           pullRequestId: PullRequestId,
                           sourceBranchId: BranchId,
                           destBranchId: BranchId,
                           srcCommitId: CommitId,
                           srcCommitUuid: CommitUUId,
                           destCommitId: CommitId,
                           destCommitUuid: CommitUUId,
                           taskId: TaskId,
                           taskType: Enums.AnalysisType.Value,
                           retryAttemptNumber: Int,
                           pullRequestState: PullRequestState.Value,
                           attempt: Int,
                           analysisDetectionTimestamp: Timestamp,
                           provider: Enums.Provider.Value,
                           timestamp: Timestamp)
        extends EventPayload

    object TaskStarted {
      /**
       * Being lazy, the codec is built on first use rather than when the object is initialized, so
       * it does not depend on the order in which the vals are initialized.
       */
      implicit lazy val encoder: Encoder[TaskStarted] = deriveEncoder[TaskStarted]
      implicit lazy val decoder: Decoder[TaskStarted] = deriveDecoder[TaskStarted]

      implicit lazy val routingKeyProvider: RoutingKeyProvider[TaskStarted] = new TaskStartedRoutingKeyProvider
    }

    /**
     * The derived decoder reads a missing or null failureReason as None, so producers may leave
     * the key out.
     */
    case class TaskEnded(eventId: java.util.UUID,
                         jobId: JobId,
                         organizationId: OrganizationId,
                         repositoryId: ProjectId,
                         pullRequestId: PullRequestId,
                         sourceBranchId: BranchId,
                         destBranchId: BranchId,
                         srcCommitId: CommitId,
                         srcCommitUuid: CommitUUId,
                         destCommitId: CommitId,
                         destCommitUuid: CommitUUId,
                         taskId: TaskId,
                         taskType: Enums.AnalysisType.Value,
                         retryAttemptNumber: Int,
                         pullRequestState: PullRequestState.Value,
                         attempt: Int,
                         taskStatus: String,
                         failureReason: Option[String],
                         analysisDetectionTimestamp: Timestamp,
                         provider: Enums.Provider.Value,
                         timestamp: Timestamp)
        extends EventPayload

    object TaskEnded {
      implicit lazy val encoder: Encoder[TaskEnded] = deriveEncoder[TaskEnded]
      implicit lazy val decoder: Decoder[TaskEnded] = deriveDecoder[TaskEnded]

      implicit lazy val routingKeyProvider: RoutingKeyProvider[TaskEnded] = new TaskEndedRoutingKeyProvider
    }
  }

  object Analysis {

    /**
     * The backticked `type` is written and read under the plain JSON key "type".
     */
    case class Queued(id: ActiveAnalysisId,
                      `type`: AnalysisType.Value,
                      trigger: Trigger.Value,
                      organizationId: OrganizationId,
                      dastTarget: Option[DastTarget],
                      toolName: String,
                      queuedAt: Instant,
                      timestamp: Timestamp)
        extends EventPayload

    object Queued {
      implicit lazy val encoder: Encoder[Queued] = deriveEncoder[Queued]
      implicit lazy val decoder: Decoder[Queued] = deriveDecoder[Queued]

      implicit lazy val routingKeyProvider: RoutingKeyProvider[Queued] = new QueuedRoutingKeyProvider
    }

    case class Discarded(id: ActiveAnalysisId,
                         `type`: AnalysisType.Value,
                         trigger: Trigger.Value,
                         organizationId: OrganizationId,
                         dastTarget: Option[DastTarget],
                         toolName: String,
                         discardedAt: Instant,
                         timestamp: Timestamp)
        extends EventPayload

    object Discarded {
      implicit lazy val encoder: Encoder[Discarded] = deriveEncoder[Discarded]
      implicit lazy val decoder: Decoder[Discarded] = deriveDecoder[Discarded]

      implicit lazy val routingKeyProvider: RoutingKeyProvider[Discarded] = new DiscardedRoutingKeyProvider
    }
  }
}
