/*
 * Declares tracking event payloads as immutable case classes extending EventPayload. They are
 * grouped into queue and discovery events at the top level, then Commit, PullRequest and Analysis
 * scopes. Each payload's companion supplies a circe Encoder and Decoder derived semiautomatically
 * from its field names, plus a RoutingKeyProvider. Routing takes one of three forms: RoutingProps
 * filled from the event's organization and repository ids or left at defaults, a RoutingKey string
 * built from the event's provider, or a fixed routingKey string that ignores the event. Every one
 * of these implicits is a lazy val, so each is built on first lookup and then reused.
 */
package draletra.events.system

import java.util.UUID

import draletra.events._
import io.circe.generic.semiauto._
import io.circe.{Decoder, Encoder}

@SuppressWarnings(Array("org.wartremover.warts.StringPlusAny", "scalafix:disable"))
object Tracking {
    /**
     * Has no fields, does not extend EventPayload and has no companion, so this file gives it
     * neither circe codecs nor a routing provider.
     */
    case class structure()

  /**
   * Carries one AnalysisQueueOrganizationStatus per list element, written as a JSON array under
   * the key organizations; an empty list encodes as [] and decodes back to Nil.
   */
  case class AnalysisQueueReport(eventId: UUID, organizations: List[AnalysisQueueOrganizationStatus], timestamp: Timestamp)
      extends EventPayload

  object AnalysisQueueReport {
    /**
     * Lazy, so derivation, which needs the nested codecs from their companions, runs on first use
     * rather than when the object is initialised.
     */
    implicit lazy val encoder: io.circe.Encoder[AnalysisQueueReport] = deriveEncoder

    /**
     * Reads the same field names the encoder writes. Renaming a case-class field changes its JSON
     * key, and payloads written under the old name then fail to decode.
     */
    implicit lazy val decoder: io.circe.Decoder[AnalysisQueueReport] = deriveDecoder

    /**
     * Ignores the report and returns RoutingProps with every parameter at its default, so all
     * reports are routed alike whatever organizations they list.
     */
    implicit lazy val routingKeyProvider: RoutingKeyProvider[AnalysisQueueReport] =
      (_: AnalysisQueueReport) => RoutingProps()
  }

  /**
   * With the derived codecs, organizationName and repositoryName are written as JSON null when
   * None, and a missing or null key decodes back to None. Non-Option fields such as retryCount and
   * planValue must be present, or decoding fails.
   */
  case class DiscoveryRequested(eventId: UUID,
                                startTimestamp: Timestamp,
                                organizationId: OrganizationId,
                                organizationName: Option[String],
                                repositoryId: ProjectId,
                                repositoryName: Option[String],
                                queueItemId: QueueItemId,
                                itemType: JobType.Value,
                                planValue: PlanValue,
                                retryCount: Int,
                                requestMetadata: DiscoveryRequestMetadata,
                                analysisDetectionTimestamp: Timestamp,
                                provider: Provider.Value,
                                timestamp: Timestamp)
      extends EventPayload

  object DiscoveryRequested {
    /**
     * Derivation needs an implicit Encoder in scope for every field type, including JobType.Value
     * and Provider.Value; if one is missing, compilation fails here rather than at run time.
     */
    implicit lazy val encoder: io.circe.Encoder[DiscoveryRequested] = deriveEncoder

    implicit lazy val decoder: io.circe.Decoder[DiscoveryRequested] = deriveDecoder

    /**
     * Routes by the event's organization and repository ids with language set to the literal
     * "unknown", as the payload has no language field to take it from.
     */
    implicit lazy val routingKeyProvider: RoutingKeyProvider[DiscoveryRequested] =
      (event: DiscoveryRequested) =>
        RoutingProps(organization = event.organizationId, repository = event.repositoryId, language = "unknown")
  }

  /**
   * The JobType.Value here is serialized under "requestType", whereas DiscoveryRequested uses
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
                            status: RequestStatus.Value,
                            queueItemId: QueueItemId,
                            requestType: JobType.Value,
                            planValue: PlanValue,
                            retryCount: Int,
                            analysisDetectionTimestamp: Timestamp,
                            provider: Provider.Value,
                            timestamp: Timestamp)
      extends EventPayload

  /**
   * Routes with the same organization, repository and "unknown" language as DiscoveryRequested, so
   * a request and its matching end for one repository carry identical routing properties.
   */
  object DiscoveryEnded {
    implicit lazy val encoder: io.circe.Encoder[DiscoveryEnded] = deriveEncoder

    implicit lazy val decoder: io.circe.Decoder[DiscoveryEnded] = deriveDecoder

    implicit lazy val routingKeyProvider: RoutingKeyProvider[DiscoveryEnded] =
      (event: DiscoveryEnded) =>
        RoutingProps(organization = event.organizationId, repository = event.repositoryId, language = "unknown")
  }

  /**
   * JobCreated and JobExecuted route through RoutingProps, and TaskStarted and TaskEnded through a
   * RoutingKey built from the provider. JobCompleted, PreparationStarted, RunningTasksStarted,
   * RunningTasksEnded and AnalysisDetails use fixed tracking.commit keys.
   */
  object Commit {

    /**
     * organizationName and repositoryName are plain Strings here, so, unlike in the discovery
     * events, the decoder rejects a payload without them. provider is required, while paymentPlan,
     * numberOfSeats, discoveryPhase, retryRequestTimestamp and jobType may be null or absent.
     */
    case class JobCreated(eventId: UUID,
                          jobId: JobId,
                          organizationId: OrganizationId,
                          organizationName: String,
                          repositoryId: ProjectId,
                          repositoryName: String,
                          paymentPlan: Option[PaymentPlan],
                          numberOfSeats: Option[Int],
                          commitUUID: CommitUUId,
                          analysisDetectionTimestamp: Timestamp,
                          analyseMoreCommits: Boolean,
                          discoveryPhase: Option[DiscoveryPhase],
                          retryRequestTimestamp: Option[Timestamp],
                          jobType: Option[JobType.Value],
                          provider: Provider.Value,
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
                           jobType: Option[JobType.Value],
                           provider: Option[Provider.Value],
                           timestamp: Timestamp)
        extends EventPayload

    /**
     * Sets only organization and repository on RoutingProps, leaving language and any other
     * parameters at their defaults.
     */
    object JobCreated {
      implicit lazy val encoder: io.circe.Encoder[JobCreated] = deriveEncoder

      implicit lazy val decoder: io.circe.Decoder[JobCreated] = deriveDecoder

      implicit lazy val routingKeyProvider: RoutingKeyProvider[JobCreated] =
        (event: JobCreated) => RoutingProps(organization = event.organizationId, repository = event.repositoryId)
    }

    /**
     * Uses the same organization-and-repository routing as JobCreated; the optional provider and
     * jobType play no part in it.
     */
    object JobExecuted {
      implicit lazy val encoder: io.circe.Encoder[JobExecuted] = deriveEncoder

      implicit lazy val decoder: io.circe.Decoder[JobExecuted] = deriveDecoder

      implicit lazy val routingKeyProvider: RoutingKeyProvider[JobExecuted] =
        (event: JobExecuted) => RoutingProps(organization = event.organizationId, repository = event.repositoryId)
    }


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
                                  terminationCause: TerminationType.TerminationType,
                                  workerFailureReason: Option[WorkerFailureReason.WorkerFailureReason],
                                  jobType: Option[JobType.JobType],
                                  provider: Option[Provider.Provider],
                                  timestamp: Timestamp)
        extends EventPayload

    /**
     * terminationCause must be present to decode. workerFailureReason, jobType and provider are
     * optional, so payloads that lack those keys still decode with None.
     */
    object JobCompleted {

      /**
       * Each None field is encoded as a JSON null key rather than being left out. Whether those
       * nulls reach the wire depends on the printer the caller uses.
       */
      implicit lazy val encoder: Encoder[JobCompleted] = deriveEncoder[JobCompleted]
      implicit lazy val decoder: Decoder[JobCompleted] = deriveDecoder[JobCompleted]
      /**
       * Returns the constant tracking.commit.jobcompleted for every event, so completions with any
       * terminationCause or provider share one key.
       */
      implicit lazy val routingKeyProvider: RoutingKeyProvider[JobCompleted] = new RoutingKeyProvider[JobCompleted] {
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
     * The branch and pull-request counts are plain Ints that the codecs do not range-check, so a
     * negative or zero count decodes exactly as written.
     */
    object PreparationStarted {

      implicit lazy val encoder: Encoder[PreparationStarted] = deriveEncoder[PreparationStarted]
      implicit lazy val decoder: Decoder[PreparationStarted] = deriveDecoder[PreparationStarted]
      implicit lazy val routingKeyProvider: RoutingKeyProvider[PreparationStarted] =
        new RoutingKeyProvider[PreparationStarted] {
          // Constant key; the optional provider does not affect it.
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
     * Unlike RunningTasksEnded, commitUUID and commitId are optional here. A start event whose
     * keys are missing or null decodes with None, while the same payload would fail as
     * RunningTasksEnded.
     */
    object RunningTasksStarted {

      implicit lazy val encoder: Encoder[RunningTasksStarted] = deriveEncoder[RunningTasksStarted]
      implicit lazy val decoder: Decoder[RunningTasksStarted] = deriveDecoder[RunningTasksStarted]
      /**
       * Fixed key, shared by every commit running-tasks start even though provider is a required
       * field of the event.
       */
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

    /**
     * Requires commitUUID and commitId, so a payload with either key null or missing fails to
     * decode, even though it would be accepted as RunningTasksStarted.
     */
    object RunningTasksEnded {
      implicit lazy val encoder: Encoder[RunningTasksEnded] = deriveEncoder[RunningTasksEnded]
      implicit lazy val decoder: Decoder[RunningTasksEnded] = deriveDecoder[RunningTasksEnded]
      implicit lazy val routingKeyProvider: RoutingKeyProvider[RunningTasksEnded] =
        new RoutingKeyProvider[RunningTasksEnded] {
          override def routingKey: String = "tracking.commit.runningtasksended"
        }
    }

    /**
     * numFiles is an Int, while filesSizeBytes is a Long, so byte totals above the Int limit of
     * 2,147,483,647 (about 2.1 GB) still fit. The tool and task counts are optional and decode to
     * None when absent.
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
          // Constant key; none of the size or count figures affect routing.
          override def routingKey: String = "tracking.commit.analysisdetails"
        }
    }

    /**
     * Identifies one run of a task by taskId and attempt, with the job-level retryAttemptNumber
     * carried separately. language, the file counts and the tool name and UUID are optional.
     */
    case class TaskStarted(eventId: UUID,
                           jobId: JobId,
                           organizationId: OrganizationId,
                           repositoryId: ProjectId,
                           commitUUID: CommitUUId,
                           commitId: CommitId,
                           retryAttemptNumber: Int,
                           taskId: TaskId,
                           taskType: TaskType.Value,
                           language: Option[Language],
                           filesCount: Option[Int],
                           cachedFilesCount: Option[Int],
                           toolName: Option[String],
                           toolUUID: Option[String],
                           attempt: Int,
                           analysisDetectionTimestamp: Timestamp,
                           provider: Provider.Value,
                           timestamp: Timestamp)
      extends EventPayload

    object TaskStarted {
      implicit lazy val encoder: Encoder[TaskStarted] = deriveEncoder
      implicit lazy val decoder: Decoder[TaskStarted] = deriveDecoder
      /**
       * Interpolates the provider's string form into the key, so a provider whose string form is X
       * yields analysis.start.commit.X. There is no fallback branch because provider is required
       * here.
       */
      implicit lazy val routingKeyProvider: RoutingKeyProvider[TaskStarted] = (event: TaskStarted) =>
        RoutingKey(s"analysis.start.commit.${event.provider}")
    }

    /**
     * Adds the outcome to TaskStarted's fields. taskStatus is free-form text with no set of values
     * checked by the codecs, and failureReason and toolFailures are optional, with an empty Seq
     * and None encoding differently ([] versus null).
     */
    case class TaskEnded(eventId: UUID,
                         jobId: JobId,
                         organizationId: OrganizationId,
                         repositoryId: ProjectId,
                         commitUUID: CommitUUId,
                         commitId: CommitId,
                         retryAttemptNumber: Int,
                         taskId: TaskId,
                         taskType: TaskType.Value,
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
                         provider: Provider.Value,
                         timestamp: Timestamp)
      extends EventPayload

    object TaskEnded {
      implicit lazy val encoder: Encoder[TaskEnded] = deriveEncoder
      implicit lazy val decoder: Decoder[TaskEnded] = deriveDecoder
      /**
       * Mirrors TaskStarted under the analysis.end prefix, so for provider X a task's start and
       * end go to analysis.start.commit.X and analysis.end.commit.X.
       */
      implicit lazy val routingKeyProvider: RoutingKeyProvider[TaskEnded] = (event: TaskEnded) =>
        RoutingKey(s"analysis.end.commit.${event.provider}")
    }
  }

  /**
   * These events name a source commit plus a common-ancestor or destination commit instead of a
   * single commit. JobCreated and JobExecuted route by provider with a bitbucket fallback, and
   * every other event here uses a fixed pull-request.tracking key.
   */
  object PullRequest {

    /**
     * provider is optional here, unlike in the commit JobCreated, and the routing below has to
     * handle None. The job ids of the source and common-ancestor commits are optional too.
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
                          jobType: Option[JobType.Value],
                          provider: Option[Provider.Value],
                          timestamp: Timestamp)
      extends EventPayload

    object JobCreated {
      implicit lazy val encoder: Encoder[JobCreated] = deriveEncoder
      implicit lazy val decoder: Decoder[JobCreated] = deriveDecoder
      implicit lazy val routingKeyProvider: RoutingKeyProvider[JobCreated] = (event: JobCreated) =>
        // Events without a provider are routed to the lowercase bitbucket key. A defined provider
        // is written by its name, so Bitbucket events go to analysis.new.pr.Bitbucket, a different
        // key. The getOrElse("") branch is only reached when provider is defined, so the empty
        // default never ends up in the key.
        event match {
          case e if e.provider.isDefined =>
            RoutingKey(s"analysis.new.pr.${e.provider.getOrElse("")}")
          case _ =>
            RoutingKey("analysis.new.pr.bitbucket")
      }
    }

    /**
     * Keeps the identifiers that tie it to its job (jobId, pullRequestId and both commit UUIDs)
     * but drops the names, plan and branch names that JobCreated carries.
     */
    case class JobExecuted(eventId: UUID,
                           jobId: JobId,
                           organizationId: OrganizationId,
                           repositoryId: ProjectId,
                           pullRequestId: PullRequestId,
                           sourceCommitUUID: CommitUUId,
                           commonAncestorCommitUUID: CommitUUId,
                           retryAttemptNumber: Int,
                           analysisDetectionTimestamp: Timestamp,
                           jobType: Option[JobType.Value],
                           provider: Option[Provider.Value],
                           timestamp: Timestamp)
      extends EventPayload

    object JobExecuted {
      implicit lazy val encoder: Encoder[JobExecuted] = deriveEncoder
      implicit lazy val decoder: Decoder[JobExecuted] = deriveDecoder
      /**
       * Makes the same provider-or-fallback choice as JobCreated under the processed prefix:
       * provider None gives analysis.processed.pr.bitbucket, and a provider whose string form is X
       * gives analysis.processed.pr.X.
       */
      implicit lazy val routingKeyProvider: RoutingKeyProvider[JobExecuted] = (event: JobExecuted) =>
        event match {
          case e if e.provider.isDefined =>
            RoutingKey(s"analysis.processed.pr.${e.provider.getOrElse("")}")
          case _ =>
            RoutingKey("analysis.processed.pr.bitbucket")
      }
    }

    /**
     * provider stays optional here, unlike in the running-tasks, details and task events that
     * follow, which all require it.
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
                                  terminationCause: TerminationType.Value,
                                  workerFailureReason: Option[WorkerFailureReason.Value],
                                  jobType: Option[JobType.Value],
                                  provider: Option[Provider.Value],
                                  timestamp: Timestamp)
        extends EventPayload
    object JobCompleted {

      implicit lazy val encoder: io.circe.Encoder[JobCompleted] = {
        import io.circe.generic.semiauto._
        deriveEncoder[JobCompleted]
      }

      implicit lazy val decoder: io.circe.Decoder[JobCompleted] = {
        import io.circe.generic.semiauto._
        deriveDecoder[JobCompleted]
      }

      implicit lazy val routingKeyProvider: RoutingKeyProvider[JobCompleted] =
        new RoutingKeyProvider[JobCompleted] {
          // Being a val, the string is fixed when the provider is created. The key uses the
          // hyphenated pull-request.tracking scheme, while the commit JobCompleted uses
          // tracking.commit.jobcompleted.
          override val routingKey: String = "pull-request.tracking.job-completed"
        }
    }

    /**
     * jobScope and the branch and pull-request counts describe the job. isRetry and
     * analysisRetryAttemptNumber are independent fields, and nothing here keeps them consistent
     * with each other.
     */
    final case class PreparationStarted(eventId: UUID,
                                        jobId: JobId,
                                        repositoryId: ProjectId,
                                        pullRequestId: PullRequestId,
                                        organizationId: OrganizationId,
                                        sourceCommitUUID: CommitUUId,
                                        commonAncestorCommitUUID: CommitUUId,
                                        analysisDetectionTimestamp: Timestamp,
                                        jobCreationTimestamp: Timestamp,
                                        jobScope: JobScope.Value,
                                        isRetry: Boolean,
                                        analysisRetryAttemptNumber: Int,
                                        numberOfBranches: Int,
                                        numberOfPrs: Int,
                                        provider: Option[Provider.Value],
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
          // Constant key, the same for every pull request and provider.
          override val routingKey: String = "pull-request.tracking.preparation-started"
        }
    }

    /**
     * Unlike the commit version, this requires both the UUID and the id for the source commit and
     * for the common-ancestor commit.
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
                                         provider: Provider.Value,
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
     * Has exactly the same fields as RunningTasksStarted, so the JSON of one decodes as the other.
     * Only the type and the routing key tell them apart.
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
                                       provider: Provider.Value,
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

      implicit lazy val routingKeyProvider: RoutingKeyProvider[RunningTasksEnded] =
        new RoutingKeyProvider[RunningTasksEnded] {
          override val routingKey: String = "pull-request.tracking.running-tasks-ended"
        }
    }

    /**
     * numChangedFiles is the only size figure. There is no byte total or tool and task count,
     * unlike in the commit AnalysisDetails.
     */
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
                               provider: Provider.Value,
                               timestamp: Timestamp)
        extends EventPayload

    object AnalysisDetails {
      implicit lazy val encoder: Encoder[AnalysisDetails] = deriveEncoder[AnalysisDetails]
      implicit lazy val decoder: Decoder[AnalysisDetails] = deriveDecoder[AnalysisDetails]

      /**
       * The lazy val keeps a single instance of the named class below. Code elsewhere that calls
       * new AnalysisDetailsRoutingKeyProvider gets a separate instance returning the same key.
       */
      implicit lazy val routingKeyProvider: RoutingKeyProvider[AnalysisDetails] = {
        new AnalysisDetailsRoutingKeyProvider
      }
    }

    /**
     * A public named class rather than an anonymous one, so it can be constructed outside the
     * companion. Its key never depends on an event.
     */
    class AnalysisDetailsRoutingKeyProvider extends RoutingKeyProvider[AnalysisDetails] {
      override def routingKey: String = "pull-request.tracking.analysis-details"
    }

    /**
     * The repository id is named projectId, so its JSON key is projectId, whereas TaskEnded writes
     * the same id under repositoryId. taskType is AnalysisType.Value here rather than the
     * TaskType.Value of the commit tasks.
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
                           taskType: AnalysisType.Value,
                           retryAttemptNumber: Int,
                           pullRequestState: PullRequestState.Value,
                           attempt: Int,
                           analysisDetectionTimestamp: Timestamp,
                           provider: Provider.Value,
                           timestamp: Timestamp)
        extends EventPayload

    object TaskStarted {
      implicit lazy val encoder: Encoder[TaskStarted] = deriveEncoder[TaskStarted]
      implicit lazy val decoder: Decoder[TaskStarted] = deriveDecoder[TaskStarted]

      /**
       * Uses the named provider class below; the key is the same for every task and provider.
       */
      implicit lazy val routingKeyProvider: RoutingKeyProvider[TaskStarted] = new TaskStartedRoutingKeyProvider
    }

    class TaskStartedRoutingKeyProvider extends RoutingKeyProvider[TaskStarted] {
      override def routingKey: String = "pull-request.tracking.task-started"
    }

    /**
     * Adds taskStatus and an optional failureReason to TaskStarted's fields, but has no
     * toolFailures, unlike the commit TaskEnded. The repository id is keyed repositoryId here.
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
                         taskType: AnalysisType.Value,
                         retryAttemptNumber: Int,
                         pullRequestState: PullRequestState.Value,
                         attempt: Int,
                         taskStatus: String,
                         failureReason: Option[String],
                         analysisDetectionTimestamp: Timestamp,
                         provider: Provider.Value,
                         timestamp: Timestamp)
        extends EventPayload

    object TaskEnded {
      implicit lazy val encoder: Encoder[TaskEnded] = deriveEncoder[TaskEnded]
      implicit lazy val decoder: Decoder[TaskEnded] = deriveDecoder[TaskEnded]

      /**
       * Uses the named class below, so every pull-request task end shares one constant key.
       */
      implicit lazy val routingKeyProvider: RoutingKeyProvider[TaskEnded] = new TaskEndedRoutingKeyProvider
    }

    class TaskEndedRoutingKeyProvider extends RoutingKeyProvider[TaskEnded] {
      override def routingKey: String = "pull-request.tracking.task-ended"
    }
  }

  /**
   * These events are identified by ActiveAnalysisId instead of an eventId. Queued, Discarded and
   * Orphaned carry no image or attempt, while Started, Completed, TimeOut, Cancelled and Failed
   * add imageName and attemptNumber. Each event records its moment in its own Instant field, and
   * all of them route by fixed tracking.analysis keys.
   */
  object Analysis {

    /**
     * type is backquoted because it is a Scala keyword; the derived codecs still read and write
     * the plain JSON key type.
     */
    case class Queued(id: ActiveAnalysisId,
                      `type`: AnalysisType.Value,
                      trigger: AnalysisTrigger.Value,
                      organizationId: OrganizationId,
                      dastTarget: Option[DastTarget],
                      toolName: String,
                      queuedAt: Instant,
                      timestamp: Timestamp)
        extends EventPayload

    object Queued {
      implicit lazy val encoder: Encoder[Queued] = deriveEncoder[Queued]
      implicit lazy val decoder: Decoder[Queued] = deriveDecoder[Queued]

      /**
       * The lazy val keeps one instance of QueuedRoutingKeyProvider, a named class that other code
       * can also construct for the same key.
       */
      implicit lazy val routingKeyProvider: RoutingKeyProvider[Queued] = new QueuedRoutingKeyProvider
    }

    class QueuedRoutingKeyProvider extends RoutingKeyProvider[Queued] {
      override def routingKey: String = "tracking.analysis.queued"
    }

    /**
     * Same fields as Queued except that discardedAt replaces queuedAt, so the two JSON shapes
     * differ only in that key.
     */
    case class Discarded(id: ActiveAnalysisId,
                         `type`: AnalysisType.Value,
                         trigger: AnalysisTrigger.Value,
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

    class DiscardedRoutingKeyProvider extends RoutingKeyProvider[Discarded] {
      override def routingKey: String = "tracking.analysis.discarded"
    }

    /**
     * Same shape as Queued and Discarded, with the moment stored under orphanedAt.
     */
    case class Orphaned(id: ActiveAnalysisId,
                        `type`: AnalysisType.Value,
                        trigger: AnalysisTrigger.Value,
                        organizationId: OrganizationId,
                        dastTarget: Option[DastTarget],
                        toolName: String,
                        orphanedAt: Instant,
                        timestamp: Timestamp)
      extends EventPayload

    object Orphaned {
      implicit lazy val encoder: Encoder[Orphaned] = deriveEncoder[Orphaned]
      implicit lazy val decoder: Decoder[Orphaned] = deriveDecoder[Orphaned]

      /**
       * Built as an anonymous subclass inside the companion, unlike Queued and Discarded, which
       * use named provider classes. Both forms return a constant key.
       */
      implicit lazy val routingKeyProvider: RoutingKeyProvider[Orphaned] =
        new RoutingKeyProvider[Orphaned] {
          override def routingKey: String = "tracking.analysis.orphaned"
        }
    }

    /**
     * attemptNumber is an Int with no range check in the codecs, so zero or a negative value
     * decodes as written.
     */
    case class Started(id: ActiveAnalysisId,
                       `type`: AnalysisType.Value,
                       trigger: AnalysisTrigger.Value,
                       organizationId: OrganizationId,
                       dastTarget: Option[DastTarget],
                       toolName: String,
                       imageName: String,
                       attemptNumber: Int,
                       startedAt: Instant,
                       timestamp: Timestamp)
      extends EventPayload

    object Started {
      implicit lazy val encoder: Encoder[Started] = deriveEncoder[Started]
      implicit lazy val decoder: Decoder[Started] = deriveDecoder[Started]

      implicit lazy val routingKeyProvider: RoutingKeyProvider[Started] =
        new RoutingKeyProvider[Started] {
          override def routingKey: String = "tracking.analysis.started"
        }
    }

    /**
     * Shares Started's fields, with completedAt in place of startedAt.
     */
    case class Completed(id: ActiveAnalysisId,
                         `type`: AnalysisType.Value,
                         trigger: AnalysisTrigger.Value,
                         organizationId: OrganizationId,
                         dastTarget: Option[DastTarget],
                         toolName: String,
                         imageName: String,
                         attemptNumber: Int,
                         completedAt: Instant,
                         timestamp: Timestamp)
      extends EventPayload

    object Completed {
      implicit lazy val encoder: Encoder[Completed] = deriveEncoder[Completed]
      implicit lazy val decoder: Decoder[Completed] = deriveDecoder[Completed]

      implicit lazy val routingKeyProvider: RoutingKeyProvider[Completed] =
        new RoutingKeyProvider[Completed] {
          override def routingKey: String = "tracking.analysis.completed"
        }
    }

    /**
     * The JSON key is timeOutAt with a capital O, matching the field, so a producer writing
     * timeoutAt would have its payload rejected by the decoder.
     */
    case class TimeOut(id: ActiveAnalysisId,
                       `type`: AnalysisType.Value,
                       trigger: AnalysisTrigger.Value,
                       organizationId: OrganizationId,
                       dastTarget: Option[DastTarget],
                       toolName: String,
                       imageName: String,
                       attemptNumber: Int,
                       timeOutAt: Instant,
                       timestamp: Timestamp)
      extends EventPayload

    object TimeOut {
      implicit lazy val encoder: Encoder[TimeOut] = deriveEncoder[TimeOut]
      implicit lazy val decoder: Decoder[TimeOut] = deriveDecoder[TimeOut]

      /**
       * The routing key spells timeout in lower case, unlike the class and field names.
       */
      implicit lazy val routingKeyProvider: RoutingKeyProvider[TimeOut] =
        new RoutingKeyProvider[TimeOut] {
          override def routingKey: String = "tracking.analysis.timeout"
        }
    }

    /**
     * Same shape as Started, with the moment stored under cancelledAt.
     */
    case class Cancelled(id: ActiveAnalysisId,
                         `type`: AnalysisType.Value,
                         trigger: AnalysisTrigger.Value,
                         organizationId: OrganizationId,
                         dastTarget: Option[DastTarget],
                         toolName: String,
                         imageName: String,
                         attemptNumber: Int,
                         cancelledAt: Instant,
                         timestamp: Timestamp)
      extends EventPayload

    object Cancelled {
      implicit lazy val encoder: Encoder[Cancelled] = deriveEncoder[Cancelled]
      implicit lazy val decoder: Decoder[Cancelled] = deriveDecoder[Cancelled]

      implicit lazy val routingKeyProvider: RoutingKeyProvider[Cancelled] =
        new RoutingKeyProvider[Cancelled] {
          override def routingKey: String = "tracking.analysis.cancelled"
        }
    }

    /**
     * The only analysis event with a reason. failedReason may be null or absent in the JSON and
     * then decodes to None.
     */
    case class Failed(id: ActiveAnalysisId,
                      `type`: AnalysisType.Value,
                      trigger: AnalysisTrigger.Value,
                      organizationId: OrganizationId,
                      dastTarget: Option[DastTarget],
                      toolName: String,
                      imageName: String,
                      attemptNumber: Int,
                      failedAt: Instant,
                      failedReason: Option[String],
                      timestamp: Timestamp)
      extends EventPayload

    object Failed {
      implicit lazy val encoder: Encoder[Failed] = deriveEncoder[Failed]
      implicit lazy val decoder: Decoder[Failed] = deriveDecoder[Failed]

      /**
       * The reason does not enter the key, so every analysis failure is published under
       * tracking.analysis.failed.
       */
      implicit lazy val routingKeyProvider: RoutingKeyProvider[Failed] =
        new RoutingKeyProvider[Failed] {
          override def routingKey: String = "tracking.analysis.failed"
        }
    }
  }
}
