/*
 * Checks that enumeration values encode as JSON name strings, and how the decoders treat names
 * they do not know.
 */
package draletra.events

import draletra.events.Checks._
import io.circe.Json
import io.circe.parser.decode
import org.junit.jupiter.api.Assertions.{assertEquals, assertThrows, assertTrue}
import org.junit.jupiter.api.Test

class EnumsTest {

  @Test def valuesRoundTripByTheirNames(): Unit = {
    assertEquals(Json.fromString("Succeed"), roundTrip(ActionResult.Succeed))
    assertEquals(Json.fromString("GithubServerDraletra"), roundTrip(Provider.GithubServerDraletra))
    // The encoded name, openapi, differs from the Scala identifier OpenAPI.
    assertEquals(Json.fromString("openapi"), roundTrip(DastTargetType.OpenAPI))
  }

  @Test def unknownNames(): Unit = {
    // ActionResult's decoder throws on an unknown name instead of returning a Left, and its names
    // match case-sensitively.
    assertThrows(classOf[NoSuchElementException], () => decode[ActionResult.Value]("\"succeed\""))
    // DastTargetType returns a Left instead, and rejects its own identifier because only the
    // encoded name decodes.
    val failure = decode[DastTargetType.Value]("\"OpenAPI\"")
    assertTrue(failure.left.exists(_.getMessage.contains("OpenAPI is not a valid value for DastTargetType")))
  }
}
