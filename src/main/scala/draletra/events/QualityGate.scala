/*
 * Holds optional code-quality thresholds and gives them circe JSON codecs derived from the field
 * names.
 */
package draletra.events

import io.circe.{Decoder, Encoder}
import io.circe.generic.semiauto._

/**
 * A missing JSON key decodes to None; the derived encoder writes None as null.
 */
case class QualityGate(issueThreshold: Option[IssueThreshold],
                       securityIssueThreshold: Option[IssueThreshold],
                       duplicationThreshold: Option[Int],
                       coverageThresholdWithDecimals: Option[Double],
                       diffCoverageThreshold: Option[Int],
                       complexityThreshold: Option[Int])
object QualityGate {
  /**
   * Derivation needs implicit codecs for IssueThreshold in scope.
   */
  implicit lazy val encoder: Encoder[QualityGate] = deriveEncoder[QualityGate]
  implicit lazy val decoder: Decoder[QualityGate] = deriveDecoder[QualityGate]
}
