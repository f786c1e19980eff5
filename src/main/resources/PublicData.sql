CREATE TABLE Pages (
	Page_ID INT NOT NULL PRIMARY KEY,
	Page_Title VARCHAR(100),
	Page_Database VARCHAR(100)
);

CREATE TABLE Page_ListSettings (
	Page_ID INT NOT NULL,
	Page_ColNumber INT NOT NULL,
	Page_ColWidth INT,
	Page_ColCaption VARCHAR(100),
	Page_ColSourceTable VARCHAR(100),
	Page_ColSourceField VARCHAR(100),
	Page_ColDataType INT,
	Page_ColAlignment VARCHAR(10),
	Page_ColFormat VARCHAR(50),
	Page_ColIsEditable INT DEFAULT 0,
	Page_ColIsMandatory INT DEFAULT 0,
	Page_ColIsHyperLink INT DEFAULT 0,
	Page_ColIsSearchKey INT DEFAULT 0,
	Page_ColIsForeignKey INT DEFAULT 0,
	Page_ColIsHidden INT DEFAULT 0,
	Page_ColIsAutoNum INT DEFAULT 0,
	Page_ColIsDerived INT DEFAULT 0,
	Page_ColControlType VARCHAR(50),
	Page_ColAllowMinus INT DEFAULT 0,
	Page_ColLimitToList INT DEFAULT 0,
	PRIMARY KEY (Page_ID, Page_ColNumber)
);

CREATE TABLE Page_FieldSettings (
	Page_ID INT NOT NULL,
	Field_TabOrder INT NOT NULL,
	Field_Width INT,
	Field_Height INT,
	Field_Caption VARCHAR(100),
	Field_DataType INT,
	Field_ControlType VARCHAR(50),
	Field_SourceTable VARCHAR(100),
	Field_SourceField VARCHAR(100),
	Field_Mandatory INT DEFAULT 0,
	Field_Formula VARCHAR(255),
	Field_Alignment VARCHAR(10),
	Field_Format VARCHAR(50),
	Field_ReadOnly INT DEFAULT 0,
	Field_AllowMinus INT DEFAULT 0,
	Field_LimitToList INT DEFAULT 0,
	PRIMARY KEY (Page_ID, Field_TabOrder)
);
