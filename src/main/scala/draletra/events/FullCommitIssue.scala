/*
 * Holds a commit issue's pattern category and false-positive scores, with circe JSON codecs
 * derived from its fields.
 */
package draletra.events

import io.circe.{Decoder, Encoder}
import io.circe.generic.semiauto._

case class FullCommitIssue(patternInfoCategory: String,
                           falsePositiveProbability: Option[Int] = None,
                           falsePositiveThreshold: Int)

object FullCommitIssue {
  /**
   * Derived codecs use the field names as JSON keys; a missing falsePositiveProbability key
   * decodes as None.
   */
  implicit lazy val encoder: Encoder[FullCommitIssue] = deriveEncoder[FullCommitIssue]
  implicit lazy val decoder: Decoder[FullCommitIssue] = deriveDecoder[FullCommitIssue]

}
