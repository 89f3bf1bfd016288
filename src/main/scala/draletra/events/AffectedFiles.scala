/*
 * Wraps an Int so circe codecs carry it as a bare JSON number rather than an object.
 */
package draletra.events

import io.circe.{Decoder, Encoder, Json}

case class AffectedFiles(value: Int) extends AnyVal

object AffectedFiles {
  implicit lazy val encoder: Encoder[AffectedFiles] = new Encoder[AffectedFiles] {
    override def apply(a: AffectedFiles): Json = Json.fromInt(a.value)
  }

  /**
   * Input that circe's Int decoder rejects fails here, before any wrapping.
   */
  implicit lazy val decoder: Decoder[AffectedFiles] = Decoder.decodeInt.map(AffectedFiles.apply)
}
