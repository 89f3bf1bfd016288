/*
 * Holds an event's five optional analysis summaries and derives their circe JSON codecs.
 */
package draletra.events

import io.circe.{Decoder, Encoder}

case class Analysis(issuesSummary: Option[IssuesSummary],
                    securityIssues: Option[IssuesSummary],
                    complexitySummary: Option[MetricsSummary],
                    duplicationSummary: Option[MetricsSummary],
                    falsePositiveSummary: Option[FalsePositiveSummary])

object Analysis {
  /**
   * Derived codecs use the field names as JSON keys and need codecs for every summary type; None
   * encodes as null, and a missing or null key decodes as None.
   */
  implicit lazy val encoder: Encoder[Analysis] = io.circe.generic.semiauto.deriveEncoder[Analysis]
  implicit lazy val decoder: Decoder[Analysis] = io.circe.generic.semiauto.deriveDecoder[Analysis]
}
