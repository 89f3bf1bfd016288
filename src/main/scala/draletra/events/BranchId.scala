/*
 * Wraps a Long branch identifier, read and written as a bare JSON number.
 */
package draletra.events

import io.circe.{Decoder, Encoder, Json}

final case class BranchId(value: Long) extends AnyVal

object BranchId {
  implicit lazy val encoder: Encoder[BranchId] = a => Json.fromLong(a.value)
  /**
   * Fails on any JSON that is not an integer within Long range.
   */
  implicit lazy val decoder: Decoder[BranchId] = Decoder.decodeLong.map(BranchId(_))
}
