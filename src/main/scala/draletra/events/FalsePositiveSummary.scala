/*
 * Carries two integer counts, new issues and false positives, with circe JSON codecs derived from
 * its fields.
 */
package draletra.events

import io.circe.{Decoder, Encoder}

case class FalsePositiveSummary(numberOfNewIssues: Int, numberOfFalsePositives: Int)

object FalsePositiveSummary {
  import io.circe.generic.semiauto._

  /**
   * Derived JSON keys match the field names exactly as written.
   */
  implicit lazy val encoder: Encoder[FalsePositiveSummary] = deriveEncoder[FalsePositiveSummary]
  implicit lazy val decoder: Decoder[FalsePositiveSummary] = deriveDecoder[FalsePositiveSummary]
}
