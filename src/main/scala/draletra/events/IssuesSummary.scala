/*
 * An issue count with optional numeric and severity thresholds, carried as JSON through circe
 * codecs derived below.
 */
package draletra.events

import io.circe.generic.semiauto.{deriveDecoder, deriveEncoder}
import io.circe.{Decoder, Encoder}

case class IssuesSummary(value: Int, threshold: Option[Int], severityThreshold: Option[String])

object IssuesSummary {
  /**
   * Field names become JSON keys, so renaming a field changes the format.
   */
  implicit lazy val encoder: Encoder[IssuesSummary] = deriveEncoder[IssuesSummary]
  implicit lazy val decoder: Decoder[IssuesSummary] = deriveDecoder[IssuesSummary]
}
