package draletra.events.system

import java.util.UUID

import draletra.events._
import io.circe.{Decoder, Encoder}
import io.circe.generic.semiauto._

object Tracking {

  object Commit {

    /**
     * The derived codecs map each field name to a JSON key of the same name, so renaming or
     * removing a field changes the wire format for producers and consumers alike.
     */
    case class TaskStarted(eventId: UUID,
                           jobId: JobId,
                           organizationId: OrganizationId,
                           repositoryId: ProjectId,
                           commitUUID: CommitUUId,
                           commitId: CommitId,
                           retryAttemptNumber: Int,
                           taskId: TaskId,
                           taskType: TaskType,
                           language: Option[Language],
                           filesCount: Option[Int],
                           cachedFilesCount: Option[Int],
                           toolName: Option[String],
                           toolUUID: Option[String],
                           attempt: Int,
                           analysisDetectionTimestamp: Timestamp,
                           provider: Provider,
                           timestamp: Timestamp)
      extends EventPayload

    object TaskStarted {
      implicit lazy val encoder: Encoder[TaskStarted] = deriveEncoder
      implicit lazy val decoder: Decoder[TaskStarted] = deriveDecoder
      /**
       * Unlike the pull request events, provider is required here, so the routing key always
       * carries the event's own provider. It is interpolated through its string form, so changing
       * how Provider renders changes the key consumers must bind to.
       */
      implicit lazy val routingKeyProvider: RoutingKeyProvider[TaskStarted] = (event: TaskStarted) =>
        RoutingKey(s"analysis.start.commit.${event.provider}")
    }

    case class TaskEnded(eventId: UUID,
                         jobId: JobId,
                         organizationId: OrganizationId,
                         repositoryId: ProjectId,
                         commitUUID: CommitUUId,
                         commitId: CommitId,
                         retryAttemptNumber: Int,
                         taskId: TaskId,
                         taskType: TaskType,
                         language: Option[Language],
                         filesCount: Option[Int],
                         cachedFilesCount: Option[Int],
                         toolName: Option[String],
                         toolUUID: Option[String],
                         attempt: Int,
                         taskStatus: String,
                         failureReason: Option[String],
                         toolFailures: Option[Seq[ToolFailure]],
                         analysisDetectionTimestamp: Timestamp,
                         provider: Provider,
                         timestamp: Timestamp)
      extends EventPayload

    object TaskEnded {
      implicit lazy val encoder: Encoder[TaskEnded] = deriveEncoder
      implicit lazy val decoder: Decoder[TaskEnded] = deriveDecoder
      /**
       * Same rule as TaskStarted, with "end" in place of "start".
       */
      implicit lazy val routingKeyProvider: RoutingKeyProvider[TaskEnded] = (event: TaskEnded) =>
        RoutingKey(s"analysis.end.commit.${event.provider}")
    }
  }

  object PullRequest {

    /**
     * Option fields decode to None when their key is absent from the JSON, so payloads lacking
     * provider, jobType or the other optional fields still decode.
     */
    case class JobCreated(eventId: UUID,
                          jobId: JobId,
                          organizationId: OrganizationId,
                          organizationName: String,
                          repositoryId: ProjectId,
                          repositoryName: String,
                          paymentPlan: Option[PaymentPlan],
                          numberOfSeats: Option[Int],
                          pullRequestId: PullRequestId,
                          pullRequestNumber: PullRequestNumber,
                          sourceBranchName: String,
                          sourceCommitUUID: CommitUUId,
                          sourceCommitJobId: Option[JobId],
                          destinationBranchName: String,
                          commonAncestorCommitUUID: CommitUUId,
                          commonAncestorCommitJobId: Option[JobId],
                          analysisDetectionTimestamp: Timestamp,
                          discoveryPhase: Option[DiscoveryPhase],
                          retryRequestTimestamp: Option[Timestamp],
                          jobType: Option[JobType],
                          provider: Option[Provider],
                          timestamp: Timestamp)
      extends EventPayload

    object JobCreated {
      implicit lazy val encoder: Encoder[JobCreated] = deriveEncoder
      implicit lazy val decoder: Decoder[JobCreated] = deriveDecoder
      implicit lazy val routingKeyProvider: RoutingKeyProvider[JobCreated] = (event: JobCreated) =>
        // Events without a provider are routed to the bitbucket key, so consumers bound to that
        // key also receive events with no provider. The getOrElse("") branch is only reached when
        // provider is defined, so the empty default never ends up in the key.
        event match {
          case e if e.provider.isDefined =>
            RoutingKey(s"analysis.new.pr.${e.provider.getOrElse("")}")
          case _ =>
            RoutingKey(s"analysis.new.pr.bitbucket")
      }
    }

    case class JobExecuted(eventId: UUID,
                           jobId: JobId,
                           organizationId: OrganizationId,
                           repositoryId: ProjectId,
                           pullRequestId: PullRequestId,
                           sourceCommitUUID: CommitUUId,
                           commonAncestorCommitUUID: CommitUUId,
                           retryAttemptNumber: Int,
                           analysisDetectionTimestamp: Timestamp,
                           jobType: Option[JobType],
                           provider: Option[Provider],
                           timestamp: Timestamp)
      extends EventPayload

    object JobExecuted {
      implicit lazy val encoder: Encoder[JobExecuted] = deriveEncoder
      implicit lazy val decoder: Decoder[JobExecuted] = deriveDecoder
      implicit lazy val routingKeyProvider: RoutingKeyProvider[JobExecuted] = (event: JobExecuted) =>
        // Same fallback as JobCreated: a missing provider routes to
        // analysis.processed.pr.bitbucket.
        event match {
          case e if e.provider.isDefined =>
            RoutingKey(s"analysis.processed.pr.${e.provider.getOrElse("")}")
          case _ =>
            RoutingKey(s"analysis.processed.pr.bitbucket")
      }
    }
  }
}
