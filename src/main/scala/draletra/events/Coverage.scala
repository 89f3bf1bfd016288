/*
 * Holds a pull request's coverage comparison between source and destination commits as one
 * immutable record, with circe JSON codecs derived from its fields.
 */
package draletra.events

case class Coverage(destinationCommitUuid: CommitUUId,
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

object Coverage {

  import io.circe.{Decoder, Encoder}
  import io.circe.generic.semiauto._

  /**
   * Derived codecs use the field names as JSON keys, so renaming a field changes the wire format;
   * a missing key for an Option field decodes as None.
   */
  implicit lazy val encoder: Encoder[Coverage] = deriveEncoder[Coverage]
  implicit lazy val decoder: Decoder[Coverage] = deriveDecoder[Coverage]
}
