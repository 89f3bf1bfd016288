/*
 * Wraps a Long identifier, carried in JSON as a bare number.
 */
package draletra.events

import io.circe.{Decoder, Encoder, Json}

final case class PullRequestId(value: Long) extends AnyVal

object PullRequestId {
  /**
   * Encoding writes only the number, so PullRequestId(42) becomes 42.
   */
  implicit lazy val encoder: Encoder[PullRequestId] = (a: PullRequestId) => Json.fromLong(a.value)
  implicit lazy val decoder: Decoder[PullRequestId] = Decoder.decodeLong.map(PullRequestId.apply)
}
