/*
 * Wraps a Long commit id in a value class whose circe codecs use a bare JSON number.
 */
package draletra.events

import io.circe.{Decoder, Encoder, Json}

object CommitId {
  implicit lazy val encoder: Encoder[CommitId] = Encoder.instance[CommitId] { p =>
    Json.fromLong(p.value)
  }
  /**
   * Decoding fails on numbers that are not integral or do not fit a Long.
   */
  implicit lazy val decoder: Decoder[CommitId] = Decoder.decodeLong.map(CommitId.apply)
}
final case class CommitId(value: Long) extends AnyVal
