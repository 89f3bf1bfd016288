/*
 * Holds two optional integer deltas for a pull request, with circe JSON codecs derived from its
 * field names.
 */
package draletra.events

import io.circe.{Decoder, Encoder}
import io.circe.generic.semiauto._

case class PullRequestOverview(nrClonesDelta: Option[Int] = None, complexityDeltaWithThreshold: Option[Int] = None)

object PullRequestOverview {
  /**
   * The derived encoder writes an unset delta as null, and the decoder reads a missing or null key
   * back as None.
   */
  implicit lazy val encoder: Encoder[PullRequestOverview] = deriveEncoder[PullRequestOverview]
  implicit lazy val decoder: Decoder[PullRequestOverview] = deriveDecoder[PullRequestOverview]
}
