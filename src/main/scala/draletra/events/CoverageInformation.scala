/*
 * Carries coverage data for a pull request, comparing a source commit against a destination
 * commit, and serialises it to and from JSON via circe codecs keyed by field names.
 */
package draletra.events

import io.circe.generic.semiauto.{deriveDecoder, deriveEncoder}
import io.circe.{Decoder, Encoder}

/**
 * Source summary and diff are required fields, so decoding fails when they are absent; the
 * destination summary, variation and both gate settings decode as None when missing or null.
 */
case class CoverageInformation(destinationCommitUuid: CommitUUId,
                               destinationBranchName: String,
                               pullRequestId: PullRequestId,
                               sourceCommitId: CommitId,
                               sourceCommitUuid: CommitUUId,
                               sourceCommitSummary: CoverageSummary,
                               targetCommitUuid: CommitUUId,
                               destinationCommitId: CommitId,
                               destinationCommitSummary: Option[CoverageSummary],
                               variation: Option[CoverageSummary],
                               variationGateSetting: Option[Double],
                               diff: CoverageSummary,
                               diffGateSetting: Option[Double])

object CoverageInformation {
  /**
   * Derivation compiles only while codecs for the identifier and summary types are in implicit
   * scope.
   */
  implicit lazy val encoder: Encoder[CoverageInformation] = deriveEncoder[CoverageInformation]
  implicit lazy val decoder: Decoder[CoverageInformation] = deriveDecoder[CoverageInformation]
}
