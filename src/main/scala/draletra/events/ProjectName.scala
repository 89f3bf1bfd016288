/*
 * Wraps a project name, which circe reads and writes as a bare JSON string instead of an object.
 */
package draletra.events

import io.circe.{Decoder, Encoder, Json}

final case class ProjectName(value: String) extends AnyVal
object ProjectName {
  implicit lazy val encoder: Encoder[ProjectName] = a => Json.fromString(a.value)
  implicit lazy val decoder: Decoder[ProjectName] = Decoder.decodeString.map(ProjectName(_))
}
