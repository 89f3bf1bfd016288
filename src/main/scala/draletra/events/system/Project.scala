/*
 * Defines the project-level system events as immutable case classes, each extending EventPayload,
 * grouped in nested objects by area: gates, commits and their coverage and results, pull requests
 * and their coverage, dashboard sharing, SBOMs and the default branch. Every companion derives a
 * circe Encoder and Decoder and supplies a RoutingKeyProvider whose key is a fixed string. Each
 * key is "system.project." followed by the nesting path with its first letter lowercased, except
 * SBOM, which becomes "sbom". Because these implicits sit in companions, they are in implicit
 * scope wherever the payload type is, so callers need no extra import to serialize or route a
 * payload.
 */
package draletra.events.system

import draletra.events._
import io.circe.generic.semiauto._
import io.circe.{Decoder, Encoder}

import java.util.UUID

/**
 * Holds no state of its own. Several classes share a simple name, such as ReceivedFinal, Analysed
 * and RequestedRetry, so Scala code must tell them apart by their full path, just as consumers
 * tell them apart by routing key.
 */
object Project {

  object Gates {

    /**
     * The gates field is written as draletra.events.Gates because, inside this object, the bare name
     * Gates resolves to Project.Gates itself and not to the package type.
     */
    final case class Changed(
        projectId: ProjectId,
        organizationId: OrganizationId,
        gates: Option[draletra.events.Gates],
        timestamp: Timestamp
    ) extends EventPayload

    /**
     * Derived codecs take JSON keys from the case class parameter names, so renaming a field
     * changes the wire format for both producers and consumers. An Option field encodes None as
     * null and decodes a null or missing key as None.
     */
    object Changed {
      /**
       * Lazy means the codec is built on first use rather than when the companion initializes.
       * That first use needs Encoder and Decoder instances for every field type, here ProjectId,
       * OrganizationId, Gates and Timestamp, to be found at compile time.
       */
      implicit lazy val encoder: Encoder[Changed] = deriveEncoder
      implicit lazy val decoder: Decoder[Changed] = deriveDecoder

      /**
       * Each provider is an anonymous instance returning a constant. For example,
       * Project.Gates.Changed yields "system.project.gates.changed", the nesting path with each
       * segment's first letter lowercased. Every key in this object is distinct, so a key
       * identifies exactly one payload class.
       */
      implicit lazy val routingKeyProvider: RoutingKeyProvider[Changed] =
        new RoutingKeyProvider[Changed] { def routingKey: String = "system.project.gates.changed" }
    }
  }

  /**
   * Carries only the project id and time, with no organization id, so a consumer needing the
   * organization must resolve it from the project.
   */
  final case class Deleted(projectId: ProjectId, timestamp: Timestamp) extends EventPayload

  object Deleted {
    implicit lazy val encoder: Encoder[Deleted] = deriveEncoder
    implicit lazy val decoder: Decoder[Deleted] = deriveDecoder

    implicit lazy val routingKeyProvider: RoutingKeyProvider[Deleted] =
      new RoutingKeyProvider[Deleted] { def routingKey: String = "system.project.deleted" }
  }

  /**
   * None and Some(Seq()) encode differently, as null and as [], so consumers can distinguish "no
   * filter given" from "an empty list given" for both prs and branches.
   */
  final case class SelectiveUpdate(
      projectId: ProjectId,
      prs: Option[Seq[PullRequestNumber]],
      branches: Option[Seq[BranchName]],
      timestamp: Timestamp
  ) extends EventPayload

  object SelectiveUpdate {
    implicit lazy val encoder: Encoder[SelectiveUpdate] = deriveEncoder
    implicit lazy val decoder: Decoder[SelectiveUpdate] = deriveDecoder

    implicit lazy val routingKeyProvider: RoutingKeyProvider[SelectiveUpdate] =
      new RoutingKeyProvider[SelectiveUpdate] { def routingKey: String = "system.project.selectiveUpdate" }
  }

  /**
   * forced is required, so a JSON body without it fails to decode rather than defaulting to false.
   */
  final case class FullScan(projectId: ProjectId, forced: Boolean, timestamp: Timestamp) extends EventPayload

  object FullScan {
    implicit lazy val encoder: Encoder[FullScan] = deriveEncoder
    implicit lazy val decoder: Decoder[FullScan] = deriveDecoder

    implicit lazy val routingKeyProvider: RoutingKeyProvider[FullScan] =
      new RoutingKeyProvider[FullScan] { def routingKey: String = "system.project.fullScan" }
  }

  /**
   * The routing key writes the class name SCA as the lowercase segment "sca".
   */
  final case class SCA(projectId: ProjectId, timestamp: Timestamp) extends EventPayload

  object SCA {
    implicit lazy val encoder: Encoder[SCA] = deriveEncoder
    implicit lazy val decoder: Decoder[SCA] = deriveDecoder

    implicit lazy val routingKeyProvider: RoutingKeyProvider[SCA] =
      new RoutingKeyProvider[SCA] { def routingKey: String = "system.project.sca" }
  }

  /**
   * Covers many projects in one event. An empty projectIds list encodes as [] and decodes back
   * unchanged, because nothing here rejects it.
   */
  final case class BulkUpdate(projectIds: Seq[ProjectId], forced: Boolean, timestamp: Timestamp) extends EventPayload

  object BulkUpdate {
    implicit lazy val encoder: Encoder[BulkUpdate] = deriveEncoder
    implicit lazy val decoder: Decoder[BulkUpdate] = deriveDecoder

    implicit lazy val routingKeyProvider: RoutingKeyProvider[BulkUpdate] =
      new RoutingKeyProvider[BulkUpdate] { def routingKey: String = "system.project.bulkUpdate" }
  }

  /**
   * Groups per-commit events. Their keys all begin with "system.project.commit.".
   */
  object Commit {

    /**
     * The JSON key here is "commitUuid", while the Coverage and Results events use "commitUUId"
     * and NewHead uses "commitUUID". Producers and consumers must match the exact spelling for
     * each class.
     */
    final case class RequestedRetry(
        projectId: ProjectId,
        commitUuid: CommitUUId,
        cleanCache: Boolean,
        timestamp: Timestamp
    ) extends EventPayload

    object RequestedRetry {
      implicit lazy val encoder: Encoder[RequestedRetry] = deriveEncoder
      implicit lazy val decoder: Decoder[RequestedRetry] = deriveDecoder

      implicit lazy val routingKeyProvider: RoutingKeyProvider[RequestedRetry] =
        new RoutingKeyProvider[RequestedRetry] { def routingKey: String = "system.project.commit.requestedRetry" }
    }

    /**
     * Unlike the other commit events it has no project or commit id. It identifies the push only
     * by the RemoteUser sender and the organization.
     */
    final case class Pushed(sender: RemoteUser, organizationId: OrganizationId, timestamp: Timestamp)
        extends EventPayload

    object Pushed {
      implicit lazy val encoder: Encoder[Pushed] = deriveEncoder
      implicit lazy val decoder: Decoder[Pushed] = deriveDecoder

      implicit lazy val routingKeyProvider: RoutingKeyProvider[Pushed] =
        new RoutingKeyProvider[Pushed] { def routingKey: String = "system.project.commit.pushed" }
    }

    /**
     * Events in the commit coverage flow. Commit.Coverage is a different object from
     * PullRequest.Coverage, and both define an Analysed class.
     */
    object Coverage {

      /**
       * partial and storageLocation are required. language is optional and decodes to None when
       * the key is absent or null.
       */
      final case class ReceivedNew(
          projectId: ProjectId,
          commitUUId: CommitUUId,
          language: Option[Language],
          storageLocation: StorageLocation,
          partial: Boolean,
          timestamp: Timestamp
      ) extends EventPayload

      object ReceivedNew {
        implicit lazy val encoder: Encoder[ReceivedNew] = deriveEncoder
        implicit lazy val decoder: Decoder[ReceivedNew] = deriveDecoder

        implicit lazy val routingKeyProvider: RoutingKeyProvider[ReceivedNew] =
          new RoutingKeyProvider[ReceivedNew] {
            def routingKey: String = "system.project.commit.coverage.receivedNew"
          }
      }

      /**
       * Has the same fields, and so the same JSON shape, as Results.ReceivedFinal. Only the
       * routing key ("...coverage.receivedFinal" versus "...results.receivedFinal") tells the two
       * apart once they are serialized.
       */
      final case class ReceivedFinal(projectId: ProjectId, commitUUId: CommitUUId, timestamp: Timestamp)
          extends EventPayload

      object ReceivedFinal {
        implicit lazy val encoder: Encoder[ReceivedFinal] = deriveEncoder
        implicit lazy val decoder: Decoder[ReceivedFinal] = deriveDecoder

        implicit lazy val routingKeyProvider: RoutingKeyProvider[ReceivedFinal] =
          new RoutingKeyProvider[ReceivedFinal] {
            def routingKey: String = "system.project.commit.coverage.receivedFinal"
          }
      }

      /**
       * Keyed by CommitId and PullRequestId, with CoverageSummary values. sourceCommitSummary and
       * diff are required, while the destination summary, variation and both gate settings may be
       * null or absent.
       */
      final case class PullRequestCoverageSummaryReady(
          projectId: ProjectId,
          pullRequestId: PullRequestId,
          destinationCommitId: CommitId,
          destinationCommitSummary: Option[CoverageSummary],
          sourceCommitId: CommitId,
          sourceCommitSummary: CoverageSummary,
          variation: Option[CoverageSummary],
          variationGateSetting: Option[GateSetting],
          diff: CoverageSummary,
          diffGateSetting: Option[GateSetting],
          timestamp: Timestamp
      ) extends EventPayload
      object PullRequestCoverageSummaryReady {
        implicit lazy val encoder: Encoder[PullRequestCoverageSummaryReady] = deriveEncoder
        implicit lazy val decoder: Decoder[PullRequestCoverageSummaryReady] = deriveDecoder

        implicit lazy val routingKeyProvider: RoutingKeyProvider[PullRequestCoverageSummaryReady] =
          new RoutingKeyProvider[PullRequestCoverageSummaryReady] {
            def routingKey: String = "system.project.commit.coverage.pullRequestCoverageSummaryReady"
          }
      }

      /**
       * grade is an Enumeration value. Derivation compiles only while an Encoder and Decoder for
       * CoverageGrade.Value are in implicit scope, which here must come through the
       * draletra.events._ import or a companion.
       */
      final case class PullRequestDiffCoverageReady(
          repositoryId: ProjectId,
          pullRequestNumber: PullRequestNumber,
          sourceCommitSha: CommitUUId,
          targetCommitSha: CommitUUId,
          diffCoverage: Option[CoveragePercentage],
          diffThreshold: Option[CoveragePercentage],
          grade: CoverageGrade.Value,
          timestamp: Timestamp
      ) extends EventPayload

      object PullRequestDiffCoverageReady {
        implicit lazy val encoder: Encoder[PullRequestDiffCoverageReady] = deriveEncoder
        implicit lazy val decoder: Decoder[PullRequestDiffCoverageReady] = deriveDecoder

        implicit lazy val routingKeyProvider: RoutingKeyProvider[PullRequestDiffCoverageReady] =
          new RoutingKeyProvider[PullRequestDiffCoverageReady] {
            def routingKey: String = "system.project.commit.coverage.pullRequestDiffCoverageReady"
          }
      }

      /**
       * Mirrors PullRequestDiffCoverageReady field for field, with diff replaced by variation in
       * two names. The same implicit codecs for CoverageGrade.Value must be in scope for its
       * derivation to compile.
       */
      final case class PullRequestVariationCoverageReady(
          repositoryId: ProjectId,
          pullRequestNumber: PullRequestNumber,
          sourceCommitSha: CommitUUId,
          targetCommitSha: CommitUUId,
          variationCoverage: Option[CoveragePercentage],
          variationThreshold: Option[CoveragePercentage],
          grade: CoverageGrade.Value,
          timestamp: Timestamp
      ) extends EventPayload

      object PullRequestVariationCoverageReady {
        implicit lazy val encoder: Encoder[PullRequestVariationCoverageReady] = deriveEncoder
        implicit lazy val decoder: Decoder[PullRequestVariationCoverageReady] = deriveDecoder

        implicit lazy val routingKeyProvider: RoutingKeyProvider[PullRequestVariationCoverageReady] =
          new RoutingKeyProvider[PullRequestVariationCoverageReady] {
            def routingKey: String = "system.project.commit.coverage.pullRequestVariationCoverageReady"
          }
      }

      /**
       * coverage for the commit is required. Every comparison against parentCommit, from variation
       * through affectedFiles, is optional and decodes to None when absent.
       */
      final case class Analysed(
          repositoryId: ProjectId,
          commit: CommitUUId,
          parentCommit: CommitUUId,
          coverage: CoveragePercentage,
          variation: Option[CoveragePercentage],
          coverableLinesVariation: Option[NumberOfLines],
          coveredLinesVariation: Option[NumberOfLines],
          variationThreshold: Option[CoveragePercentage],
          affectedFiles: Option[AffectedFiles],
          timestamp: Timestamp
      ) extends EventPayload

      object Analysed {
        implicit lazy val encoder: Encoder[Analysed] = deriveEncoder
        implicit lazy val decoder: Decoder[Analysed] = deriveDecoder

        implicit lazy val routingKeyProvider: RoutingKeyProvider[Analysed] =
          new RoutingKeyProvider[Analysed] { def routingKey: String = "system.project.commit.coverage.analysed" }
      }

      /**
       * Has the same three fields as ReceivedFinal. Its key, "...coverage.reportProcessed", is
       * what distinguishes it on the wire.
       */
      final case class ReportProcessed(
          projectId: ProjectId,
          commitUUId: CommitUUId,
          timestamp: Timestamp
      ) extends EventPayload

      object ReportProcessed {
        implicit lazy val encoder: Encoder[ReportProcessed] = deriveEncoder
        implicit lazy val decoder: Decoder[ReportProcessed] = deriveDecoder

        implicit lazy val routingKeyProvider: RoutingKeyProvider[ReportProcessed] =
          new RoutingKeyProvider[ReportProcessed] {
            def routingKey: String = "system.project.commit.coverage.reportProcessed"
          }
      }
    }

    /**
     * Commit events about results, as distinct from coverage. It has one class, whose key starts
     * "system.project.commit.results.".
     */
    object Results {

      /**
       * Its shape is identical to Coverage.ReceivedFinal. When matching or importing, refer to it
       * by full path (Commit.Results.ReceivedFinal).
       */
      final case class ReceivedFinal(projectId: ProjectId, commitUUId: CommitUUId, timestamp: Timestamp)
          extends EventPayload

      object ReceivedFinal {
        implicit lazy val encoder: Encoder[ReceivedFinal] = deriveEncoder
        implicit lazy val decoder: Decoder[ReceivedFinal] = deriveDecoder

        implicit lazy val routingKeyProvider: RoutingKeyProvider[ReceivedFinal] =
          new RoutingKeyProvider[ReceivedFinal] {
            def routingKey: String = "system.project.commit.results.receivedFinal"
          }
      }
    }
  }

  /**
   * Pull request events. Their keys all begin with "system.project.pullRequest.", using a
   * camel-case segment rather than a lowercase one.
   */
  object PullRequest {

    /**
     * Unlike Commit.RequestedRetry it has no cleanCache flag, and it identifies the target by
     * PullRequestId rather than by commit.
     */
    final case class RequestedRetry(projectId: ProjectId, pullRequestId: PullRequestId, timestamp: Timestamp)
        extends EventPayload

    object RequestedRetry {
      implicit lazy val encoder: Encoder[RequestedRetry] = deriveEncoder
      implicit lazy val decoder: Decoder[RequestedRetry] = deriveDecoder

      implicit lazy val routingKeyProvider: RoutingKeyProvider[RequestedRetry] =
        new RoutingKeyProvider[RequestedRetry] { def routingKey: String = "system.project.pullRequest.requestedRetry" }
    }

    /**
     * draletra.events.Provider.Value here and Provider.Value in Discovered are the same type.
     * Nothing in Project shadows Provider, so the qualified form is not required.
     */
    final case class NotificationReceived(
        provider: draletra.events.Provider.Value,
        repositoryProviderId: ProjectId,
        pullRequestProviderNumber: PullRequestId,
        sourceCommitSha: CommitUUId,
        targetRef: RepositoryRef,
        timestamp: Timestamp
    ) extends EventPayload

    object NotificationReceived {
      implicit lazy val encoder: Encoder[NotificationReceived] = deriveEncoder
      implicit lazy val decoder: Decoder[NotificationReceived] = deriveDecoder

      implicit lazy val routingKeyProvider: RoutingKeyProvider[NotificationReceived] =
        new RoutingKeyProvider[NotificationReceived] {
          def routingKey: String = "system.project.pullRequest.notificationReceived"
        }
    }

    /**
     * Has the same JSON keys as NotificationReceived, but pullRequestProviderNumber is a
     * PullRequestNumber here and a PullRequestId there. Each class decodes that key with its own
     * type's decoder.
     */
    final case class Discovered(
        provider: Provider.Value,
        repositoryProviderId: ProjectId,
        pullRequestProviderNumber: PullRequestNumber,
        sourceCommitSha: CommitUUId,
        targetRef: RepositoryRef,
        timestamp: Timestamp
    ) extends EventPayload

    object Discovered {
      implicit lazy val encoder: Encoder[Discovered] = deriveEncoder
      implicit lazy val decoder: Decoder[Discovered] = deriveDecoder

      implicit lazy val routingKeyProvider: RoutingKeyProvider[Discovered] =
        new RoutingKeyProvider[Discovered] { def routingKey: String = "system.project.pullRequest.discovered" }
    }

    /**
     * Has the same fields as ForceSuccessStatus. Only the class and its routing key differ.
     */
    final case class AnalysisStarted(
        projectId: ProjectId,
        pullRequestId: PullRequestId,
        sourceCommitId: CommitId,
        timestamp: Timestamp
    ) extends EventPayload

    object AnalysisStarted {
      implicit lazy val encoder: Encoder[AnalysisStarted] = deriveEncoder
      implicit lazy val decoder: Decoder[AnalysisStarted] = deriveDecoder

      implicit lazy val routingKeyProvider: RoutingKeyProvider[AnalysisStarted] =
        new RoutingKeyProvider[AnalysisStarted] {
          def routingKey: String = "system.project.pullRequest.analysisStarted"
        }
    }

    /**
     * Carries three Timestamp fields. Nothing here checks their order relative to one another, so
     * any order decodes.
     */
    final case class DeltaCreated(
        projectId: ProjectId,
        pullRequestId: PullRequestId,
        latestCommitId: CommitId,
        detectionTime: Timestamp,
        analysisEndTime: Timestamp,
        timestamp: Timestamp
    ) extends EventPayload

    object DeltaCreated {
      implicit lazy val encoder: Encoder[DeltaCreated] = deriveEncoder
      implicit lazy val decoder: Decoder[DeltaCreated] = deriveDecoder

      implicit lazy val routingKeyProvider: RoutingKeyProvider[DeltaCreated] =
        new RoutingKeyProvider[DeltaCreated] {
          def routingKey: String = "system.project.pullRequest.deltaCreated"
        }
    }

    /**
     * Has the same fields as AnalysisStarted. Consumers tell it apart solely by the
     * "...pullRequest.forceSuccessStatus" key.
     */
    final case class ForceSuccessStatus(
        projectId: ProjectId,
        pullRequestId: PullRequestId,
        sourceCommitId: CommitId,
        timestamp: Timestamp
    ) extends EventPayload

    object ForceSuccessStatus {
      implicit lazy val encoder: Encoder[ForceSuccessStatus] = deriveEncoder
      implicit lazy val decoder: Decoder[ForceSuccessStatus] = deriveDecoder

      implicit lazy val routingKeyProvider: RoutingKeyProvider[ForceSuccessStatus] =
        new RoutingKeyProvider[ForceSuccessStatus] {
          def routingKey: String = "system.project.pullRequest.forceSuccessStatus"
        }
    }

    /**
     * Coverage events scoped to a pull request. Keys begin with
     * "system.project.pullRequest.coverage.".
     */
    object Coverage {

      /**
       * Names only the project and pull request. It carries no commit, unlike the other events in
       * this group.
       */
      final case class RequirementsMissing(
          projectId: ProjectId,
          pullRequestId: PullRequestId,
          timestamp: Timestamp
      ) extends EventPayload

      object RequirementsMissing {
        implicit lazy val encoder: Encoder[RequirementsMissing] = deriveEncoder
        implicit lazy val decoder: Decoder[RequirementsMissing] = deriveDecoder

        implicit lazy val routingKeyProvider: RoutingKeyProvider[RequirementsMissing] =
          new RoutingKeyProvider[RequirementsMissing] {
            def routingKey: String = "system.project.pullRequest.coverage.requirementsMissing"
          }
      }

      /**
       * grade uses MetricQualityGrade.Value, not CoverageGrade.Value. Derivation therefore needs
       * circe instances for that enumeration to be in implicit scope.
       */
      final case class GradeCreated(
          projectId: ProjectId,
          pullRequestId: PullRequestId,
          latestCommitId: CommitId,
          grade: MetricQualityGrade.Value,
          timestamp: Timestamp
      ) extends EventPayload

      object GradeCreated {
        implicit lazy val encoder: Encoder[GradeCreated] = deriveEncoder
        implicit lazy val decoder: Decoder[GradeCreated] = deriveDecoder

        implicit lazy val routingKeyProvider: RoutingKeyProvider[GradeCreated] =
          new RoutingKeyProvider[GradeCreated] {
            def routingKey: String = "system.project.pullRequest.coverage.gradeCreated"
          }
      }

      /**
       * Compared with Commit.Coverage.PullRequestCoverageSummaryReady, it uses CommitUUId and
       * CoverageResult, and diff is optional here. Only sourceCommitSummary among the summaries is
       * required.
       */
      final case class SummaryReady(
          repositoryId: ProjectId,
          pullRequestNumber: PullRequestNumber,
          sourceCommitSha: CommitUUId,
          sourceCommitSummary: CoverageResult,
          targetCommitSha: CommitUUId,
          targetCommitSummary: Option[CoverageResult],
          variation: Option[CoverageResult],
          variationGateSetting: Option[GateSetting],
          diff: Option[CoverageResult],
          diffGateSetting: Option[GateSetting],
          timestamp: Timestamp
      ) extends EventPayload

      object SummaryReady {
        implicit lazy val encoder: Encoder[SummaryReady] = deriveEncoder
        implicit lazy val decoder: Decoder[SummaryReady] = deriveDecoder

        implicit lazy val routingKeyProvider: RoutingKeyProvider[SummaryReady] =
          new RoutingKeyProvider[SummaryReady] {
            def routingKey: String = "system.project.pullRequest.coverage.summaryReady"
          }
      }

      /**
       * Names the source commit and its common ancestor. The summary fields found in SummaryReady
       * are absent here.
       */
      final case class Analysed(
          repositoryId: ProjectId,
          pullRequestNumber: PullRequestNumber,
          sourceCommitUuid: CommitUUId,
          commonAncestorCommitUuid: CommitUUId,
          timestamp: Timestamp
      ) extends EventPayload

      object Analysed {
        implicit lazy val encoder: Encoder[Analysed] = deriveEncoder
        implicit lazy val decoder: Decoder[Analysed] = deriveDecoder
        implicit lazy val routingKeyProvider: RoutingKeyProvider[Analysed] =
          new RoutingKeyProvider[Analysed] {
            def routingKey: String = "system.project.pullRequest.coverage.analysed"
          }
      }
    }
  }

  /**
   * Groups dashboard events. It has one class, keyed "system.project.dashboard.shared".
   */
  object Dashboard {

    /**
     * invitees and projectUrl are plain strings. The derived decoder accepts any string, including
     * an empty one, and an empty invitees list decodes as well.
     */
    final case class Shared(
        userId: AccountId,
        projectId: ProjectId,
        invitees: Seq[String],
        projectUrl: String,
        timestamp: Timestamp
    ) extends EventPayload

    object Shared {
      implicit lazy val encoder: Encoder[Shared] = deriveEncoder
      implicit lazy val decoder: Decoder[Shared] = deriveDecoder

      implicit lazy val routingKeyProvider: RoutingKeyProvider[Shared] =
        new RoutingKeyProvider[Shared] { def routingKey: String = "system.project.dashboard.shared" }
    }
  }

  /**
   * The object name SBOM appears fully lowercased in the key, as "sbom", not as "sBOM".
   */
  object SBOM {

    /**
     * The caller must supply id, since this class has no default for it. The UUID travels as a
     * JSON string, and a malformed string fails decoding.
     */
    final case class Created(
        id: UUID,
        organizationId: OrganizationId,
        projectId: ProjectId,
        commitUUId: CommitUUId,
        s3Path: String,
        timestamp: Timestamp
    ) extends EventPayload

    object Created {
      implicit lazy val encoder: Encoder[Created] = deriveEncoder
      implicit lazy val decoder: Decoder[Created] = deriveDecoder

      implicit lazy val routingKeyProvider: RoutingKeyProvider[Created] =
        new RoutingKeyProvider[Created] { def routingKey: String = "system.project.sbom.created" }
    }
  }

  object DefaultBranch {
    /**
     * Each construction that omits id draws a fresh random UUID, so two events built from equal
     * data still differ in id.
     */
    final case class NewHead(
        id: UUID = UUID.randomUUID(),
        organizationId: OrganizationId,
        projectId: ProjectId,
        commitUUID: CommitUUId,
        timestamp: Timestamp
    ) extends EventPayload

    object NewHead {
      implicit lazy val encoder: Encoder[NewHead] = deriveEncoder
      /**
       * Semiauto derivation ignores parameter defaults. Decoding therefore requires an id key, and
       * a JSON body without one fails instead of receiving a random UUID.
       */
      implicit lazy val decoder: Decoder[NewHead] = deriveDecoder

      implicit lazy val routingKeyProvider: RoutingKeyProvider[NewHead] =
        new RoutingKeyProvider[NewHead] { def routingKey: String = "system.project.defaultBranch.newHead" }
    }

  }
}
