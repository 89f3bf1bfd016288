/*
 * A pull-request event record for one head commit with optional analysis summaries, plus circe
 * JSON codecs derived from its fields.
 */
package draletra.events

import io.circe.{Decoder, Encoder}
import io.circe.generic.semiauto._

/**
 * Each summary field is optional, so an event can carry any subset of them.
 */
case class FalsePositives(provider: String,
                          organizationId: OrganizationId,
                          organizationName: String,
                          projectId: ProjectId,
                          projectName: ProjectName,
                          pullRequestNumber: PullRequestNumber,
                          headSha: String,
                          issuesSummary: Option[IssuesSummary],
                          securityIssues: Option[IssuesSummary],
                          complexitySummary: Option[MetricsSummary],
                          duplicationSummary: Option[MetricsSummary],
                          falsePositiveSummary: Option[FalsePositiveSummary])

object FalsePositives {

  /**
   * Derived codecs use the field names as JSON keys; a None summary encodes as null, and the
   * decoder reads a missing or null key as None.
   */
  implicit lazy val encoder: Encoder[FalsePositives] = deriveEncoder[FalsePositives]
  implicit lazy val decoder: Decoder[FalsePositives] = deriveDecoder[FalsePositives]
}
