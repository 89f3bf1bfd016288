/*
 * Models an optional issue threshold and minimum severity, serialized to and from JSON with circe.
 */
package draletra.events

import io.circe.{Decoder, Encoder}
import io.circe.generic.semiauto._

case class IssueThreshold(threshold: Option[Int], minimumSeverity: Option[String])

object IssueThreshold {
  implicit lazy val encoder: Encoder[IssueThreshold] = deriveEncoder[IssueThreshold]
  /**
   * Missing or null JSON fields decode as None.
   */
  implicit lazy val decoder: Decoder[IssueThreshold] = deriveDecoder[IssueThreshold]
}
