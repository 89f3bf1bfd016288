package draletra.events

import io.circe.generic.semiauto.{deriveDecoder, deriveEncoder}
import io.circe.{Decoder, Encoder}

/**
 * Each section is optional: the derived decoder reads a missing or null field as None.
 */
case class AnalysisSummary(issuesSummary: Option[IssuesSummary],
                           falsePositiveSummary: Option[FalsePositiveSummary],
                           securityIssues: Option[IssuesSummary],
                           complexitySummary: Option[MetricsSummary],
                           duplicationSummary: Option[MetricsSummary])

object AnalysisSummary {
  /**
   * Keys match parameter names, so renaming a field changes the JSON; None encodes as null.
   */
  implicit lazy val encoder: Encoder[AnalysisSummary] = deriveEncoder[AnalysisSummary]
  implicit lazy val decoder: Decoder[AnalysisSummary] = deriveDecoder[AnalysisSummary]
}
