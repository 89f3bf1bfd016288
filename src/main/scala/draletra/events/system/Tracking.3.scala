package draletra.events.system

import java.util.UUID

import draletra.events._
import io.circe.generic.semiauto.{deriveDecoder, deriveEncoder}
import io.circe.{Decoder, Encoder}

@SuppressWarnings(Array("org.wartremover.warts.StringPlusAny", "scalafix:disable"))
object Tracking {

  /**
   * Payloads here are spread over the stages of a commit analysis. jobId and commitUUID are
   * required on every event except RunningTasksStarted, which may lack commitUUID.
   */
  object Commit {

    /*
     * This event marks the end of the analysis of a commit, with the cause of its termination
     * */
    final case class JobCompleted(eventId: UUID,
                                  jobId: JobId,
                                  organizationId: OrganizationId,
                                  repositoryId: ProjectId,
                                  commitUUID: CommitUUId,
                                  retryAttemptNumber: Int,
                                  analysisDetectionTimestamp: Timestamp,
                                  terminationCause: JobTerminationCause.JobTerminationCause,
                                  workerFailureReason: Option[WorkerFailureReason.WorkerFailureReason],
                                  jobType: Option[JobType.JobType],
                                  provider: Option[Provider.Provider],
                                  timestamp: Timestamp)
        extends EventPayload

    object JobCompleted {

      /**
       * Derived codecs use the field names as JSON keys, so renaming or removing a field changes
       * the wire format and stops older payloads from decoding. The same holds for every payload
       * in this object.
       */
      implicit lazy val encoder: Encoder[JobCompleted] = deriveEncoder[JobCompleted]
      /**
       * Optional fields decode a missing or null key as None, but a missing non-Option field makes
       * decoding fail.
       */
      implicit lazy val decoder: Decoder[JobCompleted] = deriveDecoder[JobCompleted]
      /**
       * Lazy so the instance is built on first use rather than while the companion object is
       * initializing.
       */
      implicit lazy val routingKeyProvider: RoutingKeyProvider[JobCompleted] = new RoutingKeyProvider[JobCompleted] {
        // Keys follow the "tracking.commit." prefix plus the lowercased class name, and each
        // payload type has its own key. New events should keep that pattern and pick a key not
        // already in use.
        override def routingKey: String = "tracking.commit.jobcompleted"
      }
    }

    /*
     * This event is triggered when the preparation steps start
     * */
    final case class PreparationStarted(eventId: UUID,
                                        jobId: JobId,
                                        repositoryId: ProjectId,
                                        organizationId: OrganizationId,
                                        commitUUID: CommitUUId,
                                        analysisDetectionTimestamp: Timestamp,
                                        jobCreationTimestamp: Timestamp,
                                        isRetry: Boolean,
                                        analysisRetryAttemptNumber: Int,
                                        numberOfBranches: Int,
                                        numberOfPrs: Int,
                                        provider: Option[Provider.Provider],
                                        timestamp: Timestamp)
        extends EventPayload

    /**
     * isRetry and analysisRetryAttemptNumber are sent as separate fields. Nothing here checks that
     * they agree.
     */
    object PreparationStarted {

      implicit lazy val encoder: Encoder[PreparationStarted] = deriveEncoder[PreparationStarted]
      implicit lazy val decoder: Decoder[PreparationStarted] = deriveDecoder[PreparationStarted]
      implicit lazy val routingKeyProvider: RoutingKeyProvider[PreparationStarted] =
        new RoutingKeyProvider[PreparationStarted] {
          override def routingKey: String = "tracking.commit.preparationstarted"
        }
    }

    /*
     * This event is triggered when the running of the tasks starts
     * */
    final case class RunningTasksStarted(eventId: UUID,
                                         jobId: JobId,
                                         repositoryId: ProjectId,
                                         organizationId: OrganizationId,
                                         commitUUID: Option[CommitUUId],
                                         commitId: Option[CommitId],
                                         analysisRetryAttemptNumber: Int,
                                         analysisDetectionTimestamp: Timestamp,
                                         provider: Provider.Provider,
                                         timestamp: Timestamp)
        extends EventPayload

    /**
     * Unlike RunningTasksEnded, commitUUID and commitId are optional here, so a started event may
     * carry neither. The matching ended event must have both or it will not decode.
     */
    object RunningTasksStarted {

      implicit lazy val encoder: Encoder[RunningTasksStarted] = deriveEncoder[RunningTasksStarted]
      implicit lazy val decoder: Decoder[RunningTasksStarted] = deriveDecoder[RunningTasksStarted]
      implicit lazy val routingKeyProvider: RoutingKeyProvider[RunningTasksStarted] =
        new RoutingKeyProvider[RunningTasksStarted] {
          override def routingKey: String = "tracking.commit.runningtasksstarted"
        }
    }

    /*
       This event is triggered when the running of the tasks ends
     */
    final case class RunningTasksEnded(eventId: UUID,
                                       jobId: JobId,
                                       repositoryId: ProjectId,
                                       organizationId: OrganizationId,
                                       commitUUID: CommitUUId,
                                       commitId: CommitId,
                                       analysisRetryAttemptNumber: Int,
                                       analysisDetectionTimestamp: Timestamp,
                                       provider: Provider.Provider,
                                       timestamp: Timestamp)
        extends EventPayload

    object RunningTasksEnded {
      implicit lazy val encoder: Encoder[RunningTasksEnded] = deriveEncoder[RunningTasksEnded]
      implicit lazy val decoder: Decoder[RunningTasksEnded] = deriveDecoder[RunningTasksEnded]
      implicit lazy val routingKeyProvider: RoutingKeyProvider[RunningTasksEnded] =
        new RoutingKeyProvider[RunningTasksEnded] {
          override def routingKey: String = "tracking.commit.runningtasksended"
        }
    }

    /**
     * Only the tool and task counts are optional. numFiles and filesSizeBytes must be present, and
     * filesSizeBytes is a Long so sizes past the Int range still fit.
     */
    final case class AnalysisDetails(eventId: UUID,
                                     jobId: JobId,
                                     organizationId: OrganizationId,
                                     repositoryId: ProjectId,
                                     commitUUID: CommitUUId,
                                     commitId: CommitId,
                                     retryAttemptNumber: Int,
                                     numFiles: Int,
                                     filesSizeBytes: Long,
                                     numAlgorithmTools: Option[Int],
                                     numAllTasks: Option[Int],
                                     analysisDetectionTimestamp: Timestamp,
                                     provider: Provider.Provider,
                                     timestamp: Timestamp)
        extends EventPayload

    object AnalysisDetails {

      implicit lazy val encoder: Encoder[AnalysisDetails] = deriveEncoder[AnalysisDetails]
      implicit lazy val decoder: Decoder[AnalysisDetails] = deriveDecoder[AnalysisDetails]
      implicit lazy val routingKeyProvider: RoutingKeyProvider[AnalysisDetails] =
        new RoutingKeyProvider[AnalysisDetails] {
          override def routingKey: String = "tracking.commit.analysisdetails"
        }
    }
  }

}
