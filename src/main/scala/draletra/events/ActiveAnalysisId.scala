/*
 * Wraps a UUID as an id that circe writes as its plain string form.
 */
package draletra.events

import java.util.UUID

import io.circe.{Decoder, Encoder, Json}

import scala.util.Try

final case class ActiveAnalysisId(value: UUID) extends AnyVal

object ActiveAnalysisId {
  implicit lazy val encoder: Encoder[ActiveAnalysisId] = (a: ActiveAnalysisId) =>
    Json.fromString(a.value.toString)

  implicit lazy val decoder: Decoder[ActiveAnalysisId] =
    // A string that is not a UUID makes fromString throw, and emapTry turns that into a decoding
    // failure.
    Decoder.decodeString.emapTry(s => Try(ActiveAnalysisId(UUID.fromString(s))))
}
