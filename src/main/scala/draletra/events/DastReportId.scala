/*
 * Wraps a UUID identifier that is encoded to JSON as its string form.
 */
package draletra.events

import java.util.UUID

import io.circe.{Decoder, Encoder, Json}

import scala.util.Try

final case class DastReportId(value: UUID) extends AnyVal
object DastReportId {
  implicit lazy val encoder: Encoder[DastReportId] = (a: DastReportId) => Json.fromString(a.value.toString)
  /**
   * A string that UUID.fromString rejects becomes a decoding failure instead of a thrown
   * exception.
   */
  implicit lazy val decoder: Decoder[DastReportId] = Decoder.decodeString.emapTry(s => Try(DastReportId(UUID.fromString(s))))
}
