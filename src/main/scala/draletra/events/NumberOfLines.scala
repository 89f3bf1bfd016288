/*
 * Wraps a Long so circe codecs carry it as a bare JSON number rather than an object.
 */
package draletra.events

import io.circe.{Decoder, Encoder, Json}

case class NumberOfLines(value: Long) extends AnyVal

object NumberOfLines {
  implicit lazy val encoder: Encoder[NumberOfLines] = new Encoder[NumberOfLines] {
    override def apply(a: NumberOfLines): Json = Json.fromLong(a.value)
  }

  /**
   * Input that circe's Long decoder rejects fails here, before any wrapping.
   */
  implicit lazy val decoder: Decoder[NumberOfLines] = Decoder.decodeLong.map(NumberOfLines.apply)
}
