/*
 * Defines the JSON payloads for analysis events, grouped under Commit, Repository, PullRequest,
 * Worker and Issue. Each payload is an immutable case class extending EventPayload. Its companion
 * supplies a circe encoder and decoder derived from the fields, plus a RoutingKeyProvider that
 * returns a fixed key. Each key is system.analysis, then the group, then the event name in lower
 * camel case. So two classes with the same simple name, such as the two IssuesSnapshot types,
 * still get different keys. Because the instances live in the companions, Scala's implicit search
 * finds them for the payload type with no extra import.
 */
package draletra.events.system

import draletra.events._
import io.circe.generic.semiauto.{deriveDecoder, deriveEncoder}
import io.circe.{Decoder, Encoder}

/**
 * A plain namespace with no state. Fully qualified names like Analysis.PullRequest.Closed and
 * Analysis.Issue.Closed are the only way to tell same-named payloads apart in Scala code.
 */
object Analysis {
  object Commit {
    /**
     * Carries two Timestamps besides the event timestamp, one for detection and one for the end of
     * the analysis. Nothing here checks their order, so a decoded event may hold them in any
     * order.
     */
    final case class CreatedDelta(projectId: ProjectId,
                                  commitId: CommitId,
                                  detectionTime: Timestamp,
                                  analysisEndTime: Timestamp,
                                  timestamp: Timestamp)
        extends EventPayload

    /**
     * Every companion below follows this pattern. Adding a new payload means copying all three
     * members and choosing a key no other payload uses. The fifteen keys in this object are
     * currently all distinct.
     */
    object CreatedDelta {
      /**
       * Semi-automatic derivation writes a JSON object whose keys are the constructor parameter
       * names. Renaming a field therefore changes the wire format and breaks consumers still
       * decoding the old name.
       */
      implicit lazy val encoder: Encoder[CreatedDelta] = deriveEncoder[CreatedDelta]
      implicit lazy val decoder: Decoder[CreatedDelta] = deriveDecoder[CreatedDelta]
      /**
       * The instances are lazy, so each one is built on its first use rather than when the
       * companion object is initialised. The key carries a commit segment after system.analysis,
       * matching the enclosing Commit object.
       */
      implicit lazy val routingKeyProvider: RoutingKeyProvider[CreatedDelta] = new RoutingKeyProvider[CreatedDelta] {
        def routingKey() = "system.analysis.commit.createdDelta"
      }
    }

    /**
     * Mixes required data with optional fields. commitSha and subscriptions default to None, but
     * timestamp after them has no default. So a Scala caller who skips those two must pass
     * timestamp by name.
     */
    final case class Queued(projectId: ProjectId,
                            jobId: JobId,
                            jobType: String,
                            commitId: CommitId,
                            commitTimestamp: Timestamp,
                            authorTimestamp: Timestamp,
                            authorEmail: String,
                            organizationId: OrganizationId,
                            planModel: String,
                            isPrivateRepository: Boolean,
                            isTrialPlan: Option[Boolean],
                            commitSha: Option[String] = None,
                            subscriptions: Option[Seq[Subscription]] = None,
                            timestamp: Timestamp)
        extends EventPayload

    /**
     * When decoding, a missing commitSha, subscriptions or isTrialPlan key becomes None, because
     * circe reads an absent Option field as None. The constructor defaults are not what makes this
     * work. When encoding, None is written as an explicit null.
     */
    object Queued {
      implicit lazy val encoder: Encoder[Queued] = deriveEncoder[Queued]
      implicit lazy val decoder: Decoder[Queued] = deriveDecoder[Queued]
      implicit lazy val routingKeyProvider: RoutingKeyProvider[Queued] = new RoutingKeyProvider[Queued] {
        def routingKey() = "system.analysis.commit.queued"
      }
    }

    /**
     * Nested one level deeper than its siblings. Its key therefore gains a falsePositive segment:
     * system.analysis.commit.falsePositive.analysisEnded.
     */
    object FalsePositive {
      /**
       * Names the project identifier repositoryId even though its type is ProjectId. Elsewhere in
       * this object CreatedDelta and Queued call the same type projectId. The JSON key follows the
       * field name, not the type.
       */
      final case class AnalysisEnded(organizationId: OrganizationId,
                                     repositoryId: ProjectId,
                                     commitId: CommitId,
                                     commitUuid: CommitUUId,
                                     timestamp: Timestamp)
          extends EventPayload

      object AnalysisEnded {
        implicit lazy val encoder: Encoder[AnalysisEnded] = deriveEncoder[AnalysisEnded]
        implicit lazy val decoder: Decoder[AnalysisEnded] = deriveDecoder[AnalysisEnded]
        implicit lazy val routingKeyProvider: RoutingKeyProvider[AnalysisEnded] =
          new RoutingKeyProvider[AnalysisEnded] {
            def routingKey() = "system.analysis.commit.falsePositive.analysisEnded"
          }
      }
    }
  }

  /**
   * Holds branch-level snapshots and deletion events for a repository. Apart from Deleted, each
   * payload here identifies a branch and a commit.
   */
  object Repository {
    /**
     * Differs from RepositorySnapshot below by carrying commitUuid and a jobType rather than
     * commitSha and hasCoverageOverview. Decoding needs an implicit codec for JobType.Value, and
     * the derived decoder resolves it at this definition.
     */
    final case class IssuesSnapshot(organizationId: OrganizationId,
                                    repositoryId: ProjectId,
                                    repositoryName: String,
                                    branchId: BranchId,
                                    commitId: CommitId,
                                    commitUuid: CommitUUId,
                                    commitCreatedTimestamp: Timestamp,
                                    isDefaultBranch: Boolean,
                                    jobType: JobType.Value,
                                    timestamp: Timestamp)
        extends EventPayload

    object IssuesSnapshot {
      implicit lazy val encoder: Encoder[IssuesSnapshot] = deriveEncoder[IssuesSnapshot]
      implicit lazy val decoder: Decoder[IssuesSnapshot] = deriveDecoder[IssuesSnapshot]
      implicit lazy val routingKeyProvider: RoutingKeyProvider[IssuesSnapshot] = new RoutingKeyProvider[IssuesSnapshot] {
        def routingKey() = "system.analysis.repository.issuesSnapshot"
      }
    }

    /**
     * Every field is required, so a JSON message missing commitSha or hasCoverageOverview fails to
     * decode instead of getting a default.
     */
    final case class RepositorySnapshot(organizationId: OrganizationId,
                                        repositoryId: ProjectId,
                                        repositoryName: String,
                                        branchId: BranchId,
                                        commitId: CommitId,
                                        commitSha: String,
                                        commitCreatedTimestamp: Timestamp,
                                        isDefaultBranch: Boolean,
                                        hasCoverageOverview: Boolean,
                                        timestamp: Timestamp)
        extends EventPayload

    object RepositorySnapshot {
      implicit lazy val encoder: Encoder[RepositorySnapshot] = deriveEncoder[RepositorySnapshot]
      implicit lazy val decoder: Decoder[RepositorySnapshot] = deriveDecoder[RepositorySnapshot]
      implicit lazy val routingKeyProvider: RoutingKeyProvider[RepositorySnapshot] =
        new RoutingKeyProvider[RepositorySnapshot] {
          def routingKey() = "system.analysis.repository.repositorySnapshot"
        }
    }

    /**
     * Carries only the identifying pair and the time. A consumer learns nothing about branches or
     * commits from this event.
     */
    final case class Deleted(organizationId: OrganizationId, repositoryId: ProjectId, timestamp: Timestamp)
        extends EventPayload

    object Deleted {
      implicit lazy val encoder: Encoder[Deleted] = deriveEncoder[Deleted]
      implicit lazy val decoder: Decoder[Deleted] = deriveDecoder[Deleted]
      implicit lazy val routingKeyProvider: RoutingKeyProvider[Deleted] = new RoutingKeyProvider[Deleted] {
        def routingKey() = "system.analysis.repository.deleted"
      }
    }
  }

  /**
   * Pull-request events use two identifiers. Some payloads carry a PullRequestId, some a
   * PullRequestNumber, and Finished carries both. Consumers matching events together must use
   * whichever field each payload actually has.
   */
  object PullRequest {
    /**
     * The only payload here that carries provider and organization names as plain strings. Its
     * coverage and analysis parts are optional, and each None is encoded as null.
     */
    final case class UnifiedSummary(provider: String,
                                    organizationId: OrganizationId,
                                    organizationName: String,
                                    projectId: ProjectId,
                                    projectName: ProjectName,
                                    pullRequestNumber: PullRequestNumber,
                                    headSha: String,
                                    coverageInformation: Option[CoverageInformation],
                                    analysisSummary: Option[AnalysisSummary],
                                    timestamp: Timestamp)
        extends EventPayload

    object UnifiedSummary {
      implicit lazy val encoder: Encoder[UnifiedSummary] = deriveEncoder[UnifiedSummary]
      implicit lazy val decoder: Decoder[UnifiedSummary] = deriveDecoder[UnifiedSummary]
      implicit lazy val routingKeyProvider: RoutingKeyProvider[UnifiedSummary] =
        new RoutingKeyProvider[UnifiedSummary] {
          def routingKey() = "system.analysis.pullRequest.unifiedSummary"
        }
    }

    /**
     * Identifies both ends of the comparison. Each side has a CommitId and a CommitUUId: the
     * source side's sourceCommitId and sourceCommitUuid, the destination side's
     * destinationCommitId and destinationCommitUuid.
     */
    final case class Finished(organizationId: OrganizationId,
                              repositoryId: ProjectId,
                              pullRequestId: PullRequestId,
                              pullRequestNumber: PullRequestNumber,
                              sourceCommitId: CommitId,
                              sourceCommitUuid: CommitUUId,
                              destinationCommitId: CommitId,
                              destinationCommitUuid: CommitUUId,
                              timestamp: Timestamp)
        extends EventPayload

    object Finished {
      implicit lazy val encoder: Encoder[Finished] = deriveEncoder[Finished]
      implicit lazy val decoder: Decoder[Finished] = deriveDecoder[Finished]
      implicit lazy val routingKeyProvider: RoutingKeyProvider[Finished] = new RoutingKeyProvider[Finished] {
        def routingKey() = "system.analysis.pullRequest.finished"
      }
    }

    /**
     * isAnalysed and merged are independent flags, and nothing here stops any of the four
     * combinations. Its key, system.analysis.pullRequest.closed, differs from Issue.Closed's
     * system.analysis.issue.closed only in the group segment.
     */
    final case class Closed(organizationId: OrganizationId,
                            projectId: ProjectId,
                            pullRequestId: PullRequestId,
                            isAnalysed: Boolean,
                            merged: Boolean,
                            timestamp: Timestamp)
        extends EventPayload

    object Closed {
      implicit lazy val encoder: Encoder[Closed] = deriveEncoder[Closed]
      implicit lazy val decoder: Decoder[Closed] = deriveDecoder[Closed]
      implicit lazy val routingKeyProvider: RoutingKeyProvider[Closed] = new RoutingKeyProvider[Closed] {
        def routingKey() = "system.analysis.pullRequest.closed"
      }
    }

    /**
     * Mirrors Repository.IssuesSnapshot but splits the commit fields into source and target sets.
     * The target side is named target here, whereas Finished calls it destination.
     */
    final case class IssuesSnapshot(organizationId: OrganizationId,
                                    repositoryId: ProjectId,
                                    repositoryName: String,
                                    branchId: BranchId,
                                    pullRequestNumber: PullRequestNumber,
                                    sourceCommitId: CommitId,
                                    sourceCommitUuid: CommitUUId,
                                    sourceCommitCreatedTimestamp: Timestamp,
                                    targetCommitId: CommitId,
                                    targetCommitUuid: CommitUUId,
                                    targetCommitCreatedTimestamp: Timestamp,
                                    isTargetBranchDefault: Boolean,
                                    jobType: JobType.Value,
                                    timestamp: Timestamp)
        extends EventPayload

    object IssuesSnapshot {
      implicit lazy val encoder: Encoder[IssuesSnapshot] = deriveEncoder[IssuesSnapshot]
      implicit lazy val decoder: Decoder[IssuesSnapshot] = deriveDecoder[IssuesSnapshot]
      implicit lazy val routingKeyProvider: RoutingKeyProvider[IssuesSnapshot] = new RoutingKeyProvider[IssuesSnapshot] {
        def routingKey() = "system.analysis.pullRequest.issuesSnapshot"
      }
    }

    /**
     * Has both a CommitId and a raw sha string for the same source commit.
     */
    final case class FilesIssuesSummariesReady(organizationId: OrganizationId,
                                               projectId: ProjectId,
                                               sourceCommitId: CommitId,
                                               sourceCommitSha: String,
                                               timestamp: Timestamp)
        extends EventPayload

    object FilesIssuesSummariesReady {
      implicit lazy val encoder: Encoder[FilesIssuesSummariesReady] = deriveEncoder[FilesIssuesSummariesReady]
      implicit lazy val decoder: Decoder[FilesIssuesSummariesReady] = deriveDecoder[FilesIssuesSummariesReady]
      implicit lazy val routingKeyProvider: RoutingKeyProvider[FilesIssuesSummariesReady] =
        new RoutingKeyProvider[FilesIssuesSummariesReady] {
          def routingKey() = "system.analysis.pullRequest.filesIssuesSummariesReady"
        }
    }

    /**
     * fullGrade is optional and is written as null when absent. The four booleans are separate
     * fields, so a JSON object needs all of them present to decode.
     */
    final case class Merged(organizationId: OrganizationId,
                            repositoryId: ProjectId,
                            hasGates: Boolean,
                            hasCoverage: Boolean,
                            fullGrade: Option[Grade],
                            analysed: Boolean,
                            timestamp: Timestamp)
        extends EventPayload

    object Merged {
      implicit lazy val encoder: Encoder[Merged] = deriveEncoder[Merged]
      implicit lazy val decoder: Decoder[Merged] = deriveDecoder[Merged]
      implicit lazy val routingKeyProvider: RoutingKeyProvider[Merged] = new RoutingKeyProvider[Merged] {
        def routingKey() = "system.analysis.pullRequest.merged"
      }
    }
  }

  /**
   * Holds the single worker completion event.
   */
  object Worker {
    /**
     * Unlike most payloads here, timestamp comes first, so positional construction must start with
     * it. JSON field order does not matter to the derived decoder, which looks fields up by name.
     */
    final case class Done(timestamp: Timestamp, workerId: WorkerId, jobId: JobId, status: WorkerJobStatus.Value)
        extends EventPayload

    object Done {
      implicit lazy val encoder: Encoder[Done] = deriveEncoder[Done]
      implicit lazy val decoder: Decoder[Done] = deriveDecoder[Done]
      implicit lazy val routingKeyProvider: RoutingKeyProvider[Done] = new RoutingKeyProvider[Done] {
        def routingKey() = "system.analysis.worker.done"
      }
    }
  }

  /**
   * Per-issue events on a branch commit, sharing the same location fields as the snapshot
   * payloads.
   */
  object Issue {
    /**
     * startLine is an Int and resultDataId a Long. Circe's decoders reject a JSON number outside
     * their range instead of wrapping it. subCategory and scanType are the only optional fields,
     * so an absent key decodes to None.
     */
    final case class Opened(organizationId: OrganizationId,
                            repositoryId: ProjectId,
                            repositoryName: String,
                            branchId: BranchId,
                            commitId: CommitId,
                            commitUuid: CommitUUId,
                            commitCreatedTimestamp: Timestamp,
                            isDefaultBranch: Boolean,
                            resultDataId: Long,
                            message: String,
                            category: String,
                            severity: String,
                            startLine: Int,
                            filepath: String,
                            patternInternalId: String,
                            subCategory: Option[String],
                            scanType: Option[String],
                            timestamp: Timestamp)
        extends EventPayload

    object Opened {
      implicit lazy val encoder: Encoder[Opened] = deriveEncoder[Opened]
      implicit lazy val decoder: Decoder[Opened] = deriveDecoder[Opened]
      implicit lazy val routingKeyProvider: RoutingKeyProvider[Opened] = new RoutingKeyProvider[Opened] {
        def routingKey() = "system.analysis.issue.opened"
      }
    }

    /**
     * Carries the same location fields as Opened, up to and including resultDataId, but none of
     * the issue details such as message or severity.
     */
    final case class Closed(organizationId: OrganizationId,
                            repositoryId: ProjectId,
                            repositoryName: String,
                            branchId: BranchId,
                            commitId: CommitId,
                            commitUuid: CommitUUId,
                            commitCreatedTimestamp: Timestamp,
                            isDefaultBranch: Boolean,
                            resultDataId: Long,
                            timestamp: Timestamp)
        extends EventPayload

    object Closed {
      implicit lazy val encoder: Encoder[Closed] = deriveEncoder[Closed]
      implicit lazy val decoder: Decoder[Closed] = deriveDecoder[Closed]
      implicit lazy val routingKeyProvider: RoutingKeyProvider[Closed] = new RoutingKeyProvider[Closed] {
        def routingKey() = "system.analysis.issue.closed"
      }
    }
  }
}
