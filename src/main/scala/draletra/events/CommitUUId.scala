/*
 * Wraps a commit identifier, which circe serialises as a plain JSON string with no surrounding
 * object.
 */
package draletra.events

import io.circe.{Decoder, Encoder, Json}

final case class CommitUUId(value: String) extends AnyVal
object CommitUUId {
  implicit lazy val encoder: Encoder[CommitUUId] = a => Json.fromString(a.value)
  implicit lazy val decoder: Decoder[CommitUUId] = Decoder.decodeString.map(CommitUUId(_))
}
