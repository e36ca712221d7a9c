/*
 * Checks that bindComplexModelList turns a JSON array into Weapon objects by key, passes over a
 * key with no field, and binds the nested materials array into Material objects in order.
 */
package com.nornetia.json;

import static org.junit.Assert.assertEquals;

import com.nornetia.heaton.model.Material;
import com.nornetia.heaton.model.Weapon;
import com.nornetia.host.HostTestRunner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostTestRunner.class)
public class ObjectMapperTest {

	@Test
	public void bindsNestedListsByFieldName() {
		// Numbers are sent as JSON strings and read back as the same strings.
		List<Weapon> weapons = ObjectMapper.bindComplexModelList("[{\"name\":\"Spear\",\"star\":\"2\",\"unknown\":1,"
				+ "\"materials\":[{\"name\":\"Iron\",\"have\":\"3\"},{\"name\":\"Wood\",\"have\":\"0\"}]}]", Weapon.class);

		Weapon spear = weapons.get(0);
		assertEquals("Spear", spear.getName());
		assertEquals("2", spear.getStar());
		List<Material> materials = spear.getMaterials();
		assertEquals(2, materials.size());
		assertEquals("Wood", materials.get(1).getName());
		assertEquals("3", materials.get(0).getHave());
	}
}
